/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class AttrLabelDetail {
    public com.fr.chart.base.TextAttr getTextAttr() {
        return null;
    }
}
