/*
 * Maps stored map tile-layer strings to constants and gives each constant a localized label;
 * fromString calls values() on every call instead of keeping a cached array.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.Inter;

public enum SlideShowMapGisLayer {
    SATELLITE("satellite"),
    AUTO("black"),
    LABEL("label"),
    NORMAL("normal"),
    GREY("grey"),
    GREY_NO_LABEL("grey-no-label");

    private String stringType;

    public String getStringType() {
        return stringType;
    }

    SlideShowMapGisLayer(String stringType) {
        this.stringType = stringType;
    }

    public static SlideShowMapGisLayer fromString(String stringType) {
        for (SlideShowMapGisLayer gisLayer : SlideShowMapGisLayer.values()) {
            // String.equals is case-sensitive and false for a null argument, so fromString(null)
            // or fromString("Satellite") reaches the AUTO fallback.
            if (gisLayer.getStringType().equals(stringType)) {
                return gisLayer;
            }
        }
        // AUTO is also the constant whose own stringType is "black", so fromString("black") and
        // any unknown string both return it.
        return AUTO;
    }

    public String toString() {
        switch (this) {
            case SATELLITE:
                return Inter.getLocText("FR-Plugin_Server_Satellite_Layer");
            case AUTO:
                return Inter.getLocText("FR-Plugin_Server_Auto_Layer");
            case LABEL:
                return Inter.getLocText("FR-Plugin_Server_Normal_Label_Layer");
            case NORMAL:
                return Inter.getLocText("FR-Plugin_Server_Normal_Layer");
            case GREY:
                return Inter.getLocText("FR-Plugin_Server_Normal_Grey_Layer");
            case GREY_NO_LABEL:
                return Inter.getLocText("FR-Plugin_Server_Normal_Grey_No_Label_Layer");
            default:
                return Inter.getLocText("FR-Plugin_Server_Black_Layer");
        }
    }
}
