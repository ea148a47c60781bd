/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.system.monitor.gc.load;

/** How loaded the server's memory is. */
public enum LoadLevel {
    LOW, MEDIUM, HIGH, TERRIBLE, ENDANGER;

    public boolean isHigh() {
        return ordinal() >= HIGH.ordinal();
    }

    /** The level of a used/max memory ratio. */
    public static LoadLevel of(double ratio) {
        if (ratio >= 0.95) {
            return ENDANGER;
        }
        if (ratio >= 0.9) {
            return TERRIBLE;
        }
        if (ratio >= 0.8) {
            return HIGH;
        }
        if (ratio >= 0.5) {
            return MEDIUM;
        }
        return LOW;
    }
}
