/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit;

/**
 * How a report is scaled to the browser, with the state number kept in a report's fit settings
 * (3 means not scaled at all).
 */
public enum FitType {
    DEFAULT(0),
    HORIZONTAL_FIT(1),
    DOUBLE_FIT(2),
    NOT_FIT(3);

    private final int state;

    FitType(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * The fit type with the state number, DEFAULT for an unknown one.
     */
    public static FitType parse(int state) {
        for (FitType type : values()) {
            if (type.state == state) {
                return type;
            }
        }
        return DEFAULT;
    }
}
