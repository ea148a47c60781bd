/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;


public class AxisType {
    public static com.fr.plugin.chart.type.AxisType AXIS_CATEGORY;

    public static com.fr.plugin.chart.type.AxisType parse(String arg0) {
        return null;
    }

    public Object getAxisType() {
        return null;
    }

    public static com.fr.plugin.chart.type.AxisType AXIS_VALUE;
}
