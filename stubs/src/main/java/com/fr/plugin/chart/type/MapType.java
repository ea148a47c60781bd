/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;


public class MapType {
    public static com.fr.plugin.chart.type.MapType AREA;

    public static com.fr.plugin.chart.type.MapType POINT;
}
