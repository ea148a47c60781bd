/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

import java.util.Arrays;

/** Null-safe equality and hash codes for equals/hashCode implementations. */
public class AssistUtils {

    private static final double DELTA = 1e-6;

    public static boolean equals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a.getClass().isArray() && b.getClass().isArray()) {
            return Arrays.deepEquals(new Object[]{a}, new Object[]{b});
        }
        return a.equals(b);
    }

    public static boolean equals(double a, double b) {
        return Math.abs(a - b) < DELTA;
    }

    public static boolean equals(float a, float b) {
        return Math.abs(a - b) < DELTA;
    }

    public static int hashCode(Object... values) {
        return Arrays.deepHashCode(values);
    }
}
