/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.server;


public class MapLayerConfigManager {
    public static boolean isCustomLayer(String arg0) {
        return false;
    }

    public static boolean isCustomWmsLayer(String arg0) {
        return false;
    }

    public static com.fr.plugin.chart.type.GISLayerType getGisLayerType(String arg0) {
        return null;
    }
}
