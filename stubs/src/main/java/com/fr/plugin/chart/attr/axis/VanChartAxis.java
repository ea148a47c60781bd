/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.attr.axis;


public class VanChartAxis {
    public com.fr.chart.base.TextAttr getTextAttr() {
        return null;
    }

    public Object getAlertValues() {
        return null;
    }
}
