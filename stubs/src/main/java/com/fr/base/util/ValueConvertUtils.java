/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/** Values of data sets turned into plain values for the pages. */
public class ValueConvertUtils {

    /**
     * Big numbers become long or double (a BigDecimal without fraction that fits a long becomes
     * a long), byte arrays and characters become text; other values stay as they are.
     */
    public static Object valueTransfer(Object value) {
        if (value instanceof BigDecimal) {
            BigDecimal d = (BigDecimal) value;
            try {
                return d.stripTrailingZeros().scale() <= 0 ? (Object) d.longValueExact() : (Object) d.doubleValue();
            } catch (ArithmeticException e) {
                return d.doubleValue();
            }
        }
        if (value instanceof BigInteger) {
            BigInteger i = (BigInteger) value;
            return i.bitLength() < 64 ? (Object) i.longValue() : (Object) i.doubleValue();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof byte[]) {
            return new String((byte[]) value, java.nio.charset.StandardCharsets.UTF_8);
        }
        return value;
    }
}
