/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class AttrTooltip {
    public Object getTextAttr() {
        return null;
    }
}
