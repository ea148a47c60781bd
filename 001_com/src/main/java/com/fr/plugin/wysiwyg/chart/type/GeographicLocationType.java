/*
 * Two ways to place map points, by area name or by longitude and latitude. Each constant keeps a
 * string for storage, parse reads that string back, and toString gives a translated label.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.design.i18n.Toolkit;
import com.fr.general.ComparatorUtils;

public enum GeographicLocationType {

    AREANAME("areaName"), LongAndLat("longAndLat");

    private String locationType;

    GeographicLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLocationType() {
        return locationType;
    }

    /**
     * Changes the string on the shared constant, which alters what parse matches for every user of
     * this enum.
     */
    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    private static GeographicLocationType[] types;

    /**
     * Unmatched text, e.g. "latLng", returns AREANAME, which is also the label used by toString's
     * default branch.
     */
    public static GeographicLocationType parse(String locationType) {
        if (types == null) {
            types = GeographicLocationType.values();
        }
        for (GeographicLocationType tmpType : types) {
            if (ComparatorUtils.equals(tmpType.getLocationType(), locationType)) {
                return tmpType;
            }
        }
        return AREANAME;
    }

    public String toString() {
        switch (this) {
            case AREANAME:
                return Toolkit.i18nText("Fine-Design_Chart_Location_With_Area_Name");
            case LongAndLat:
                return Toolkit.i18nText("Fine-Design_Chart_Location_With_LongAndLat");
            default:
                return Toolkit.i18nText("Fine-Design_Chart_Location_With_Area_Name");
        }
    }
}
