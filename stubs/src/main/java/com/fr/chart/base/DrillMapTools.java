/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class DrillMapTools {
    public com.fr.chart.base.TextAttr getTextAttr() {
        return null;
    }

    public Object getBackgroundInfo() {
        return null;
    }
}
