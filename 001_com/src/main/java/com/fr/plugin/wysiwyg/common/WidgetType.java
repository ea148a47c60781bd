/*
 * Maps widget type strings to constants. Three 3D constants override the license hooks
 * (is3DComponent, getFunctionPointKey, getFunctionPoint), which return false, "" and null for all
 * the others. parse resolves a string by exact match first and then by the chart prefix, and isCpt
 * builds on it to recognise both workbook variants.
 */
package com.fr.plugin.wysiwyg.common;

import com.fr.license.function.VT4FR;
import com.fr.regist.FunctionPoint;
import com.fr.stable.StringUtils;

public enum WidgetType {
    UNKNOWN("unknown"),

    CALDER("d-calder") {
        @Override
        public boolean is3DComponent() {
            return true;
        }

        @Override
        public String getFunctionPointKey() {
            return "fvs3DComponentCalder";
        }

        @Override
        public FunctionPoint getFunctionPoint() {
            return VT4FR.Fvs3DComponentCalder;
        }
    },

    CALDER_CUSTOM("d-calder-custom") {
        @Override
        public boolean is3DComponent() {
            return true;
        }

        @Override
        public String getFunctionPointKey() {
            return "fvs3DComponentCustomModel";
        }

        @Override
        public FunctionPoint getFunctionPoint() {
            return VT4FR.Fvs3DComponentCustomModel;
        }
    },

    UNITY("d-unity") {
        @Override
        public boolean is3DComponent() {
            return true;
        }

        @Override
        public String getFunctionPointKey() {
            return "fvs3DComponentUnity";
        }

        @Override
        public FunctionPoint getFunctionPoint() {
            return VT4FR.Fvs3DComponentUnity;
        }
    },

    CPT("d-workbook"),
    CPT_X("d-workbook-x"),

    /**
     * Its type is a prefix, not a full name: any string beginning with "d-chart-" parses to this
     * constant.
     */
    ANY_CHART("d-chart-"),

    COMBO("d-controller-combo"),
    MULTI_COMBO("d-controller-multi-combo"),
    RADIO_GROUP("d-controller-radio-group"),
    CHECKBOX_GROUP("d-controller-checkbox-group"),
    TREE_COMBO("d-controller-tree-combo"),
    TREE_VIEW("d-controller-tree-view"),
    ;

    String type;

    WidgetType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean is3DComponent() {
        return false;
    }

    public String getFunctionPointKey() {
        return "";
    }

    public FunctionPoint getFunctionPoint() {
        return null;
    }

    /**
     * "d-workbook-x" gives CPT_X and true, while a near miss such as "d-workbook-2" parses to
     * UNKNOWN and gives false.
     */
    public static boolean isCpt(String type) {
        WidgetType widgetType = parse(type);
        return widgetType == CPT || widgetType == CPT_X;
    }

    public static WidgetType parse(String type) {
        // Null and empty input both give UNKNOWN, so parse never returns null.
        if (StringUtils.isEmpty(type)) {
            return WidgetType.UNKNOWN;
        }
        for (WidgetType widgetType : values()) {
            if (StringUtils.equals(widgetType.type, type)) {
                return widgetType;
            }
        }
        // This fallback runs only after no exact match, so "d-chart-bar" reaches ANY_CHART here
        // while unrelated text like "d-map" ends as UNKNOWN.
        if (type.startsWith(ANY_CHART.type)) {
            return ANY_CHART;
        }
        return UNKNOWN;
    }
}
