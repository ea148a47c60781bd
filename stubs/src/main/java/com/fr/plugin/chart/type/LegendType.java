/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;


public class LegendType {
    public static com.fr.plugin.chart.type.LegendType GRADUAL;

    public static com.fr.plugin.chart.type.LegendType parse(String arg0) {
        return null;
    }

    public Object getStringType() {
        return null;
    }

    public static Object SECTION;
}
