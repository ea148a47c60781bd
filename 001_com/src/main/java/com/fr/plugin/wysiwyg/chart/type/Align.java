/*
 * Text alignments, each tied to the string used in stored settings and JSON.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;

public enum Align {

    LEFT("left"), CENTER("center"), RIGHT("right"), TOP("top"),
    BOTTOM("bottom"), RIGHT_TOP("right-top"), ZERO("zero"), OUTSIDE("outside"), INSIDE("inside");

    private String string;

    public String getString() {
        return string;
    }

    Align(String string) {
        this.string = string;
    }

    private static Align[] types;

    /**
     * Compares each cached constant's string to type. Text with no match, e.g. "middle", falls
     * back to LEFT.
     */
    public static Align parse(String type) {
        if (types == null) {
            types = Align.values();
        }
        for (Align value : types) {
            if (ComparatorUtils.equals(value.getString(), type)) {
                return value;
            }
        }
        return LEFT;
    }
}
