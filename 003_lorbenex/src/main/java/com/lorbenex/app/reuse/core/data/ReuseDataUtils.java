/*
 * Converts raw row values into ReuseColumnValue objects. Each value gets a typed ValueWrapper
 * chosen by its runtime class and is wrapped in a ValueWrapperAdapter, one list per row for
 * arrays.
 */
package com.lorbenex.app.reuse.core.data;

import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.lorbenex.app.reuse.core.data.value.ValueWrapperAdapter;
import com.fr.cbb.dialect.type.value.BoolValueWrapper;
import com.fr.cbb.dialect.type.value.BytesValueWrapper;
import com.fr.cbb.dialect.type.value.DateValueWrapper;
import com.fr.cbb.dialect.type.value.DoubleValueWrapper;
import com.fr.cbb.dialect.type.value.LongValueWrapper;
import com.fr.cbb.dialect.type.value.StringValueWrapper;
import com.fr.cbb.dialect.type.value.ValueWrapper;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * @Desc: 复用数据工具
 */
public class ReuseDataUtils {

    /**
     * Keeps row order; each inner array becomes one list of column values.
     */
    public static List<List<ReuseColumnValue>> wrapColumns(Object[][] values) {
        return Arrays.stream(values).map(ReuseDataUtils::wrapColumns).collect(Collectors.toList());
    }

    public static List<ReuseColumnValue> wrapColumns(Object[] values) {
        return Arrays.stream(values).map(ReuseDataUtils::wrapColumn).collect(Collectors.toList());
    }

    public static ReuseColumnValue wrapColumn(Object value) {
        ValueWrapper valueWrapper = wrapValue(value);
        return new ValueWrapperAdapter(valueWrapper);
    }

    private static ValueWrapper wrapValue(Object value) {
        // Integer and Long share the long wrapper. Short and Byte match no branch and fall through
        // to the string case, so Short 7 becomes the text "7".
        if (value instanceof Integer) {
            return new LongValueWrapper(((Integer) value));
        } else if (value instanceof Long) {
            return new LongValueWrapper(((Long) value));
        } else if (value instanceof Double) {
            // Positive and negative infinity are stored as 0; NaN is not infinite and is kept as
            // it is.
            if (Double.isInfinite(((Double) value))) {
                return new DoubleValueWrapper(Integer.valueOf(0));
            } else {
                return new DoubleValueWrapper(((Double) value));
            }
        } else if (value instanceof Float) {
            return new DoubleValueWrapper(((Float) value));
        } else if (value instanceof BigDecimal) {
            return new DoubleValueWrapper(((BigDecimal) value));
        } else if (value instanceof Date) {
            return new DateValueWrapper(((Date) value));
        } else if (value instanceof Time) {
            return new DateValueWrapper(((Time) value));
        } else if (value instanceof Timestamp) {
            return new DateValueWrapper(((Timestamp) value));
        } else if (value instanceof java.util.Date) {
            return new DateValueWrapper(((java.util.Date) value));
        } else if (value instanceof byte[]) {
            return new BytesValueWrapper(((byte[]) value));
        } else if (value instanceof Boolean) {
            return new BoolValueWrapper(((Boolean) value));
        }

        // Any other type uses its toString text, and null becomes a string wrapper holding null.
        return new StringValueWrapper(value == null ? null : value.toString());
    }
}
