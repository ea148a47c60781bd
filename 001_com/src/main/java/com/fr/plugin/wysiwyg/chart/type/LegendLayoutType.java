/*
 * Legend layouts flow and aligned, each with its string form.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;

public enum LegendLayoutType {

    FLOW("flow"), ALIGNED("aligned");

    private String type;

    LegendLayoutType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public static LegendLayoutType[] types;

    /**
     * Unmatched text, e.g. "grid", returns ALIGNED, the second constant rather than the first. The
     * types array is filled from values() on first use.
     */
    public static LegendLayoutType parse(String type) {
        if (types == null) {
            types = LegendLayoutType.values();
        }
        for(LegendLayoutType postion : types) {
            if (ComparatorUtils.equals(postion.getType(), type)) {
                return postion;
            }
        }
        return ALIGNED;
    }
}
