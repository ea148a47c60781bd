/*
 * Lists the axis choices as constants; parse converts a stored direction string to a constant and
 * toString returns a localized label for the designer.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.design.i18n.Toolkit;
import com.fr.general.ComparatorUtils;

/**
 * 滚动控制的各个方向
 */
public enum ZoomDirection {
    X_Axis("x"),
    Y_Axis("y"),
    XY_Axis("xy"),
    NONE("none");

    private String stringType;

    public String getStringType() {
        return this.stringType;
    }

    ZoomDirection(String stringType) {
        this.stringType = stringType;
    }

    /**
     * Null until parse first runs, then holds values() for later lookups.
     */
    private static ZoomDirection[] types;

    public static ZoomDirection parse(String tmp) {
        if (types == null) {
            types = ZoomDirection.values();
        }
        for (ZoomDirection tempType : types) {
            if (ComparatorUtils.equals(tempType.getStringType(), tmp)) {
                return tempType;
            }
        }
        // An unrecognized value, e.g. "z", defaults to zooming on both axes.
        return XY_Axis;
    }

    @Override
    public String toString() {
        switch (this) {
            case X_Axis:
                return Toolkit.i18nText("Fine-Design_Chart_X_Axis");
            case Y_Axis:
                return Toolkit.i18nText("Fine-Design_Chart_Y_Axis");
            case XY_Axis:
                return Toolkit.i18nText("Fine-Design_Chart_XY_Axis");
            default:
                // NONE has no case of its own and reaches this branch.
                return Toolkit.i18nText("Fine-Design_Chart_Use_None");
        }
    }


}
