/*
 * Converts the stored strings "pillar" and "point" to the BAR3D and SCATTER constants via parse,
 * and supplies localized display labels through toString.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;

public enum Shape {
    BAR3D("pillar"),
    SCATTER("point");

    private String stringType;

    private static Shape[] shapes;

    public String getStringType() {
        return stringType;
    }

    Shape(String stringType) {
        this.stringType = stringType;
    }

    public static Shape[] getTypes() {
        if (shapes == null) {
            shapes = Shape.values();
        }
        return shapes;
    }

    public static Shape parse(String temp) {
        for (Shape shape : getTypes()) {
            if (ComparatorUtils.equals(shape.getStringType(), temp)) {
                return shape;
            }
        }
        // Unmatched input, such as "line", falls back to BAR3D.
        return BAR3D;
    }

    /**
     * Returns Inter.getLocText text rather than stringType, so the label shown to users is not the
     * value parse expects.
     */
    public String toString() {
        switch (this) {
            case BAR3D:
                return Inter.getLocText("FR-Plugin_Server_Bar3D");
            case SCATTER:
                return Inter.getLocText("FR-Plugin_Server_Scatter");
            default:
                return Inter.getLocText("FR-Plugin_Server_Bar3D");
        }
    }
}
