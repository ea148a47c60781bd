/*
 * Converts stored sort keywords to constants and labels them through the designer's
 * Toolkit.i18nText lookup rather than Inter.getLocText.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.design.i18n.Toolkit;
import com.fr.general.ComparatorUtils;

public enum SortType {
    ORDER("order"),
    REVERSE_ORDER("reverse"),  // 逆序
    ORIGINAL("original");      // 原序

    private String sortType;

    /**
     * Null until the first parse call, which fills it with values() and reuses it afterwards.
     */
    private static SortType[] types;

    public String getSortType() {
        return sortType;
    }

    SortType(String sortType) {
        this.sortType = sortType;
    }

    public static SortType parse(String sortType) {
        if (types == null) {
            types = values();
        }
        for (SortType type : types) {
            if (ComparatorUtils.equals(type.getSortType(), sortType)) {
                return type;
            }
        }
        // An unknown keyword, e.g. "asc", resolves to ORDER, the same constant the default label
        // branch uses.
        return ORDER;
    }

    /**
     * Display text only; stored settings should use getSortType, because parse matches the
     * keyword, not this label.
     */
    public String toString() {
        switch (this) {
            case ORDER:
                return Toolkit.i18nText("FR-Plugin_Design_Order");
            case REVERSE_ORDER:
                return Toolkit.i18nText("FR-Plugin_Design_Reverse_Order");
            case ORIGINAL:
                return Toolkit.i18nText("FR-Plugin_Design_Original");
            default:
                return Toolkit.i18nText("FR-Plugin_Design_Order");
        }
    }
}
