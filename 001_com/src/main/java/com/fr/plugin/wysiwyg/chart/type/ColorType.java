/*
 * Color modes. Each constant holds the string used in stored settings, parse turns that string
 * back into a constant, and toString gives the label shown in the designer.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.design.i18n.Toolkit;
import com.fr.general.ComparatorUtils;

public enum ColorType {

    DEFAULT("default"), AUTO("auto"), CUSTOM("custom"), SERVER_PRE_STYLE("server_pre_style"), CUSTOM_GROUP("custom_group"),
    CUSTOM_GRADIENT("custom_gradient");

    private String colorType;

    public String getStringType() {
        return colorType;
    }

    ColorType(String colorType) {
        this.colorType = colorType;
    }

    private static ColorType[] types;

    /**
     * Unmatched text, e.g. "none", returns AUTO rather than DEFAULT, which is the first constant.
     */
    public static ColorType parse(String colorType) {
        if (types == null) {
            types = ColorType.values();
        }
        for (ColorType tmpType : types) {
            if (ComparatorUtils.equals(tmpType.getStringType(), colorType)) {
                return tmpType;
            }
        }
        return AUTO;
    }

    /**
     * Labels come from Toolkit.i18nText keys. AUTO and the default branch share one key, and
     * CUSTOM and CUSTOM_GRADIENT read different keys even though both labels mention gradients.
     */
    public String toString() {
        switch (this) {
            case CUSTOM:
                return Toolkit.i18nText("FR-Plugin_Design_Custom_Gradient");
            case AUTO:
                return Toolkit.i18nText("FR-Plugin_Design_Automatic_Gradient");
            case DEFAULT:
                return Toolkit.i18nText("FR-Plugin_Design_Default");
            case SERVER_PRE_STYLE:
                    return "";
            case CUSTOM_GROUP:
                    return Toolkit.i18nText("Fine-Plugin_Design_Chart_Custom_Combination_Color");
            case CUSTOM_GRADIENT:
                    return Toolkit.i18nText("Fine-Plugin_Design_Chart_Custom_Gradient");
            default:
                return Toolkit.i18nText("FR-Plugin_Design_Automatic_Gradient");
        }
    }
}
