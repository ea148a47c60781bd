/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.utils;

import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.type.function.ColumnConsume;
import com.fr.cbb.dialect.type.function.ColumnFunction;
import com.fr.cbb.dialect.type.function.LambdaWrapper;
import com.fr.cbb.dialect.type.value.BoolValueWrapper;
import com.fr.cbb.dialect.type.value.BytesValueWrapper;
import com.fr.cbb.dialect.type.value.DateValueWrapper;
import com.fr.cbb.dialect.type.value.DoubleValueWrapper;
import com.fr.cbb.dialect.type.value.LongValueWrapper;
import com.fr.cbb.dialect.type.value.ObjectValueWrapper;
import com.fr.cbb.dialect.type.value.StringValueWrapper;
import com.fr.cbb.dialect.type.value.ValueWrapper;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * The stock readers and writers of JDBC values, one pair per kind of value.
 */
public class ColumnFunctionUtil {

    public static final ColumnFunction<ResultSet, Integer, Column, ValueWrapper> STRING_FUNCTION =
            LambdaWrapper.rethrowColumnF((rs, i, c) -> new StringValueWrapper(rs.getString(i)));

    public static final ColumnFunction<ResultSet, Integer, Column, ValueWrapper> LONG_FUNCTION =
            LambdaWrapper.rethrowColumnF((rs, i, c) -> {
                long value = rs.getLong(i);
                return rs.wasNull() ? new LongValueWrapper() : new LongValueWrapper(value);
            });

    public static final ColumnFunction<ResultSet, Integer, Column, ValueWrapper> DOUBLE_FUNCTION =
            LambdaWrapper.rethrowColumnF((rs, i, c) -> {
                BigDecimal value = rs.getBigDecimal(i);
                return value == null ? new DoubleValueWrapper() : new DoubleValueWrapper(value);
            });

    public static final ColumnFunction<ResultSet, Integer, Column, ValueWrapper> DATE_FUNCTION =
            LambdaWrapper.rethrowColumnF((rs, i, c) -> new DateValueWrapper(rs.getDate(i)));

    public static final ColumnFunction<ResultSet, Integer, Column, ValueWrapper> TIME_FUNCTION =
            LambdaWrapper.rethrowColumnF((rs, i, c) -> new DateValueWrapper(rs.getTime(i)));

    public static final ColumnFunction<ResultSet, Integer, Column, ValueWrapper> TIMESTAMP_FUNCTION =
            LambdaWrapper.rethrowColumnF((rs, i, c) -> new DateValueWrapper(rs.getTimestamp(i)));

    public static final ColumnFunction<ResultSet, Integer, Column, ValueWrapper> BYTE_FUNCTION =
            LambdaWrapper.rethrowColumnF((rs, i, c) -> new BytesValueWrapper(rs.getBytes(i)));

    public static final ColumnFunction<ResultSet, Integer, Column, ValueWrapper> BOOL_FUNCTION =
            LambdaWrapper.rethrowColumnF((rs, i, c) -> {
                boolean value = rs.getBoolean(i);
                return rs.wasNull() ? new BoolValueWrapper() : new BoolValueWrapper(value);
            });

    public static final ColumnFunction<ResultSet, Integer, Column, ValueWrapper> OBJECT_FUNCTION =
            LambdaWrapper.rethrowColumnF((rs, i, c) -> new ObjectValueWrapper(rs.getObject(i)));

    public static final ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> STRING_CONSUME =
            LambdaWrapper.rethrowColumnC((ps, i, c, v) -> ps.setString(i, v == null ? null : v.asString()));

    public static final ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> LONG_CONSUME =
            LambdaWrapper.rethrowColumnC((ps, i, c, v) -> {
                Long value = v == null ? null : v.asLong();
                if (value == null) {
                    ps.setNull(i, Types.BIGINT);
                } else {
                    ps.setLong(i, value);
                }
            });

    public static final ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> DOUBLE_CONSUME =
            LambdaWrapper.rethrowColumnC((ps, i, c, v) -> ps.setBigDecimal(i, v == null ? null : v.asBigDecimal()));

    public static final ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> DATE_CONSUME =
            LambdaWrapper.rethrowColumnC((ps, i, c, v) -> {
                Date date = v == null ? null : v.asDate();
                ps.setDate(i, date == null ? null : new java.sql.Date(date.getTime()));
            });

    public static final ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> TIMESTAMP_CONSUME =
            LambdaWrapper.rethrowColumnC((ps, i, c, v) -> {
                Date date = v == null ? null : v.asDate();
                ps.setTimestamp(i, date == null ? null : new Timestamp(date.getTime()));
            });

    public static final ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> BYTE_CONSUME =
            LambdaWrapper.rethrowColumnC((ps, i, c, v) -> ps.setBytes(i, v == null ? null : v.asBytes()));

    public static final ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> BOOL_CONSUME =
            LambdaWrapper.rethrowColumnC((ps, i, c, v) -> {
                Boolean value = v == null ? null : v.asBoolean();
                if (value == null) {
                    ps.setNull(i, Types.BOOLEAN);
                } else {
                    ps.setBoolean(i, value);
                }
            });

    public static final ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> OBJECT_CONSUME =
            LambdaWrapper.rethrowColumnC((ps, i, c, v) -> ps.setObject(i, v == null ? null : v.asObject()));
}
