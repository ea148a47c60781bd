/*
 * Point graphic styles (ring, bubble, wave, hexagon), each tied to a stored string. parse maps the
 * string back, and toString returns the translated label.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.design.i18n.Toolkit;
import com.fr.general.ComparatorUtils;

public enum GraphicType {
    RING("ring"), BUBBLE("bubble"), WAVE("wave"), HEXAGON("hexagon");
    private String graphicType;

    /**
     * The parameter named colorType is stored as this constant's graphic type string.
     */
    GraphicType(String colorType) {
        this.graphicType = colorType;
    }

    public String getGraphicType() {
        return graphicType;
    }

    /**
     * Changes the constant itself, so parse results change for every caller.
     */
    public void setGraphicType(String graphicType) {
        this.graphicType = graphicType;
    }

    private static GraphicType[] types;

    /**
     * Unmatched text, e.g. "star", returns RING, which is also the fallback label in toString.
     */
    public static GraphicType parse(String graphicsType) {
        if (types == null) {
            types = GraphicType.values();
        }
        for (GraphicType tmpType : types) {
            if (ComparatorUtils.equals(tmpType.getGraphicType(), graphicsType)) {
                return tmpType;
            }
        }
        return RING;
    }

    public String toString() {
        switch (this) {
            case RING:
                return Toolkit.i18nText("FR-Plugin_Design_Point_Ring");
            case BUBBLE:
                return Toolkit.i18nText("FR-Plugin_Design_Point_Bubble");
            case WAVE:
                return Toolkit.i18nText("FR-Plugin_Design_Point_Wave");
            case HEXAGON:
                return Toolkit.i18nText("FR-Plugin_Design_Point_Hexagon");
            default:
                return Toolkit.i18nText("FR-Plugin_Design_Point_Ring");
        }
    }
}
