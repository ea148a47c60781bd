/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;


public class GISLayerType {
    public static Object AUTO;

    public static Object CUSTOM_TILE_LAYER;

    public static Object CUSTOM_WMS_LAYER;

    public static String getLocString(Object arg0) {
        return null;
    }
}
