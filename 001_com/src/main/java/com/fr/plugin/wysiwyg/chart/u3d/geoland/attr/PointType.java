/*
 * Lists the point marker shapes. Each shape carries the string used as its JSON key and type
 * value, and toString gives a localized display name. Saved files refer to shapes by ordinal;
 * parse maps an ordinal back to a shape and sends any unknown ordinal to PYRAMID3.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.locale.InterProviderFactory;

public enum PointType {
    PYRAMID3("pyramid3"),
    PYRAMID4("pyramid4"),
    DIAMOND_PYRAMID("diamondPyramid"),
    LIGHT_SPOT("lightSpot");
    private String stringType;

    PointType(String stringType) {
        this.stringType = stringType;
    }

    public String getStringType() {
        return stringType;
    }

    /**
     * Only these two shapes take a start and end colour in PointGraphic.
     */
    public boolean twoColors() {
        return this == PYRAMID3 || this == PYRAMID4;
    }

    /**
     * Cached on the first parse, because values() returns a new array on every call.
     */
    private static PointType[] values;

    public static PointType parse(int value) {
        if (values == null) {
            values = values();
        }
        for (PointType pointType : values) {
            if (pointType.ordinal() == value) {
                return pointType;
            }
        }
        return PointType.PYRAMID3;
    }

    @Override
    public String toString() {
        switch (this) {
            case PYRAMID3:
                return InterProviderFactory.getProvider().getLocText("Fine-Plugin_PYRAMID3");
            case PYRAMID4:
                return InterProviderFactory.getProvider().getLocText("Fine-Plugin_PYRAMID4");
            case DIAMOND_PYRAMID:
                return InterProviderFactory.getProvider().getLocText("Fine-Plugin_DIAMOND_PYRAMID");
            case LIGHT_SPOT:
                return InterProviderFactory.getProvider().getLocText("Fine-Plugin_LIGHT_SPOT");
            default:
                return InterProviderFactory.getProvider().getLocText("Fine-Plugin_PYRAMID3");
        }
    }
}
