/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;

/** Where the tiles of a GIS map come from. */
public enum GISLayerType {
    AUTO("auto"), GAO_DE_API("gaode"), CUSTOM_TILE_LAYER("custom_tile"), CUSTOM_WMS_LAYER("custom_wms");

    private final String stringType;

    GISLayerType(String stringType) {
        this.stringType = stringType;
    }

    public String getStringType() {
        return stringType;
    }

    public static GISLayerType parse(String type) {
        for (GISLayerType value : values()) {
            if (value.stringType.equals(type)) {
                return value;
            }
        }
        return AUTO;
    }

    /** The text shown for a layer type in the designer. */
    public static String getLocString(GISLayerType type) {
        return type == null ? "" : com.fr.general.Inter.getLocText("Fine-Design_Chart_Layer_" + type.name());
    }
}
