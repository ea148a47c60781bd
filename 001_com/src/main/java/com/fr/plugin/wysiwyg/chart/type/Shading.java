/*
 * Maps a shading string to a constant; parse caches values() on first use and scans it for a
 * constant whose stringType equals the input.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;

public enum Shading {
    REALISTIC("realistic"),
    LAMBERT("lambert");

    private String stringType;

    private static Shading[] shadings;

    public String getStringType() {
        return stringType;
    }

    Shading(String stringType) {
        this.stringType = stringType;
    }

    public static Shading parse(String temp) {
        if (shadings == null) {
            shadings = Shading.values();
        }
        for (Shading shading : shadings) {
            if (ComparatorUtils.equals(shading.getStringType(), temp)) {
                return shading;
            }
        }
        // Any unmatched input, e.g. "flat", yields REALISTIC.
        return REALISTIC;
    }
}
