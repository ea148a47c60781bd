/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;


public class GaugeStyle {
    public static Object THERMOMETER;
}
