/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.server;


public class MapLayerConfigManager {
    /** Whether the shown layer name is the custom tile layer's. */
    public static boolean isCustomLayer(String arg0) {
        return getGisLayerType(arg0) == com.fr.plugin.chart.type.GISLayerType.CUSTOM_TILE_LAYER;
    }

    /** Whether the shown layer name is the custom WMS layer's. */
    public static boolean isCustomWmsLayer(String arg0) {
        return getGisLayerType(arg0) == com.fr.plugin.chart.type.GISLayerType.CUSTOM_WMS_LAYER;
    }

    /** The type whose shown name (or XML name) the layer name is; AUTO for any other layer. */
    public static com.fr.plugin.chart.type.GISLayerType getGisLayerType(String arg0) {
        for (com.fr.plugin.chart.type.GISLayerType type : com.fr.plugin.chart.type.GISLayerType.values()) {
            if (arg0 != null && (arg0.equals(type.getStringType()) || arg0.equals(type.name())
                    || arg0.equals(com.fr.plugin.chart.type.GISLayerType.getLocString(type)))) {
                return type;
            }
        }
        return com.fr.plugin.chart.type.GISLayerType.AUTO;
    }
}
