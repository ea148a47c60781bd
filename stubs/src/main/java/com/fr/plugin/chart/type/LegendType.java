/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;

/** How a range legend shows its ranges: as a gradient or as sections. */
public enum LegendType {
    GRADUAL("gradual"), SECTION("section");

    private final String stringType;

    LegendType(String stringType) {
        this.stringType = stringType;
    }

    public String getStringType() {
        return stringType;
    }

    /** The type of the text; GRADUAL when it names none. */
    public static LegendType parse(String text) {
        for (LegendType type : values()) {
            if (type.stringType.equals(text)) {
                return type;
            }
        }
        return GRADUAL;
    }
}
