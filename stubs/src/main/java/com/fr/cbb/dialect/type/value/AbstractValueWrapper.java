/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversions shared by the wrappers; a null value converts to null.
 */
public abstract class AbstractValueWrapper implements ValueWrapper {

    private static final long serialVersionUID = 1L;

    protected final Object value;

    protected AbstractValueWrapper(Object value) {
        this.value = value;
    }

    @Override
    public Object getRawData() {
        return value;
    }

    @Override
    public SpecificType getSpecificType() {
        return SpecificType.NONE;
    }

    @Override
    public Long asLong() {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        try {
            return new BigDecimal(asString().trim()).longValue();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Double asDouble() {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.valueOf(asString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String asString() {
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        if (value instanceof Date && value.getClass() == Date.class) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    @Override
    public String asString(String exceptCharsetName) {
        if (value instanceof byte[] && exceptCharsetName != null) {
            try {
                return new String((byte[]) value, exceptCharsetName);
            } catch (UnsupportedEncodingException e) {
                return asString();
            }
        }
        return asString();
    }

    @Override
    public Date asDate() {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String text = asString().trim();
        try {
            return java.sql.Timestamp.valueOf(text);
        } catch (IllegalArgumentException e) {
            try {
                return java.sql.Date.valueOf(text);
            } catch (IllegalArgumentException e2) {
                return null;
            }
        }
    }

    @Override
    public byte[] asBytes() {
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        return asString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Boolean asBoolean() {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        String text = asString().trim();
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    @Override
    public BigDecimal asBigDecimal() {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        try {
            return new BigDecimal(asString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public BigInteger asBigInteger() {
        BigDecimal decimal = asBigDecimal();
        return decimal == null ? null : decimal.toBigInteger();
    }

    @Override
    public Object asObject() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(asString());
    }
}
