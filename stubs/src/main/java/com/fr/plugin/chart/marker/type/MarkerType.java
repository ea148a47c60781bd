/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.marker.type;


public class MarkerType {
    public static Object MARKER_NULL;
}
