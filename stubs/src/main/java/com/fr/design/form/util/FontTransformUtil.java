/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.form.util;

/** Font sizes between points and pixels. */
public class FontTransformUtil {

    private FontTransformUtil() {
    }

    /** Rounds up to the next whole number. */
    public static int roundUp(double value) {
        return (int) Math.ceil(value);
    }
}
