/*
 * Map sub-types point, column, area and line, each tied to a stored string. parse maps the string
 * back, and toString gives the translated label.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.design.i18n.Toolkit;
import com.fr.general.ComparatorUtils;

public enum GroupMapSubType {
    POINT("point"), COLUMN("column"), AREA("area"), LINE("line");

    private String mapType;

    GroupMapSubType(String mapType) {
        this.mapType = mapType;
    }

    public String getMapType() {
        return mapType;
    }

    /**
     * Changes the constant itself, which alters what parse matches for every caller.
     */
    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    private static GroupMapSubType[] types;

    /**
     * Unmatched text, e.g. "heat", returns POINT, and toString's default branch likewise reuses
     * the POINT label.
     */
    public static GroupMapSubType parse(String mapType) {
        if (types == null) {
            types = GroupMapSubType.values();
        }
        for (GroupMapSubType tmpType : types) {
            if (ComparatorUtils.equals(tmpType.getMapType(), mapType)) {
                return tmpType;
            }
        }
        return POINT;
    }

    public String toString() {
        switch (this) {
            case POINT:
                return Toolkit.i18nText("FR-Plugin_Design_Point");
            case COLUMN:
                return Toolkit.i18nText("FR-Plugin_Design_Column");
            case AREA:
                return Toolkit.i18nText("FR-Plugin_Design_Area");
            case LINE:
                return Toolkit.i18nText("FR-Plugin_Design_Line");
            default:
                return Toolkit.i18nText("FR-Plugin_Design_Point");
        }
    }
}
