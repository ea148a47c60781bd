package com.lorbenex.app.reuse.core.obfuscator.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ObfuscatorNumberUtils {

    private ObfuscatorNumberUtils() {
    }

    /**
     * Rounds half up to two decimal places, e.g. 1.005 gives 1.01 and 2.344 gives 2.34.
     */
    public static double round2DecimalPlaces(double value) {
        // NaN and infinities pass through unchanged because BigDecimal.valueOf throws on them.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // valueOf goes through Double.toString, so 1.005 is read as "1.005" and rounds up to 1.01.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
