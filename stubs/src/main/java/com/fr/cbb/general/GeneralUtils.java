/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.general;

import java.math.BigDecimal;

public class GeneralUtils {

    /**
     * The number a value stands for: the value itself when it is a number, else its text parsed.
     * Text that is no number gives null when returnNullIfNotNumber is set, else 0.
     */
    public static Number objectToNumber(Object value, boolean returnNullIfNotNumber) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value != null) {
            try {
                BigDecimal decimal = new BigDecimal(value.toString().trim());
                if (decimal.scale() <= 0 && decimal.abs().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0) {
                    return decimal.intValue();
                }
                return decimal.doubleValue();
            } catch (NumberFormatException ignore) {
                // not a number
            }
        }
        return returnNullIfNotNumber ? null : Integer.valueOf(0);
    }
}
