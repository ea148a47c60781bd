/*
 * Each constant stores a time format pattern as its string form, and parse selects a constant by
 * matching that exact pattern text.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;

public enum TimeUnit {

    MINUTE("HH:mm"),
    SECOND("HH:mm:ss");

    private String stringType;

    /**
     * Filled by the first getTypes call; the loop variable in parse reuses this name but is a
     * separate local.
     */
    private static TimeUnit[] timeUnit;

    public String getStringType() {
        return stringType;
    }

    TimeUnit(String stringType) {
        this.stringType = stringType;
    }

    public static TimeUnit[] getTypes() {
        if (timeUnit == null) {
            timeUnit = TimeUnit.values();
        }
        return timeUnit;
    }

    public static TimeUnit parse(String temp) {
        for (TimeUnit timeUnit : getTypes()) {
            if (ComparatorUtils.equals(timeUnit.getStringType(), temp)) {
                return timeUnit;
            }
        }
        // For example parse("HH:mm:ss") returns SECOND, while parse("mm:ss") falls back to MINUTE.
        return MINUTE;
    }

    public String toString() {
        switch (this) {
            case MINUTE:
                return Inter.getLocText("FR-Plugin_Server_Minute");
            case SECOND:
                return Inter.getLocText("FR-Plugin_Server_Second");
            default:
                return Inter.getLocText("FR-Plugin_Server_Minute");
        }
    }
}
