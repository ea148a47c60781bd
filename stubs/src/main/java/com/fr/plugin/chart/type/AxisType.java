/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;

/** The kind of an axis: categories, values or dates. */
public enum AxisType {
    AXIS_CATEGORY("category"), AXIS_VALUE("value"), AXIS_TIME("time");

    private final String axisType;

    AxisType(String axisType) {
        this.axisType = axisType;
    }

    public String getAxisType() {
        return axisType;
    }

    /** The type of the text; AXIS_CATEGORY when it names none. */
    public static AxisType parse(String text) {
        for (AxisType type : values()) {
            if (type.axisType.equals(text)) {
                return type;
            }
        }
        return AXIS_CATEGORY;
    }
}
