/*
 * Vertical or horizontal layout, each tied to its stored string.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;

public enum Layout {

    VERTICAL("vertical"), HORIZONTAL("horizontal");

    private String stringType;

    public String getStringType() {
        return stringType;
    }

    Layout(String stringType) {
        this.stringType = stringType;
    }

    private static Layout[] types;

    /**
     * Returns the constant whose string equals temp. Anything else, e.g. "grid", gives VERTICAL.
     */
    public static Layout parse(String temp) {
        if (types == null) {
            types = Layout.values();
        }
        for (Layout align : types) {
            if (ComparatorUtils.equals(align.getStringType(), temp)) {
                return align;
            }
        }
        return VERTICAL;
    }
}
