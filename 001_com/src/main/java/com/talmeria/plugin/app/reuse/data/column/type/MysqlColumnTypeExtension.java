/*
 * Binds MySQL DATE columns to a read and write function pair, so dates move between JDBC and the
 * dialect's date wrapper. The reader wraps the column's date and turns a read failure into an
 * empty wrapper. The writer converts the wrapped date to a SQL date, or raises an SQLException
 * that names the value. Unsupported-type sets come from the base class, keyed by MysqlKey.
 */
package com.talmeria.plugin.app.reuse.data.column.type;

import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.data.database.mysql.MysqlKey;
import com.lorbenex.app.reuse.core.extension.data.ColumnDataFunctionPair;
import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.type.function.LambdaWrapper;
import com.fr.cbb.dialect.type.value.DateValueWrapper;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.cbb.dialect.unexpected.FineDialectException;
import com.fr.log.FineLoggerFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MysqlColumnTypeExtension extends BaseDBColumnTypeExtension {
    /**
     * Single shared instance; the class holds no fields, so one instance serves every caller.
     */
    public static final MysqlColumnTypeExtension KEY = new MysqlColumnTypeExtension();

    @Override
    public DBKey dbKey() {
        return MysqlKey.KEY;
    }

    public List<ColumnDataFunctionPair> columnDataFunctionMapper() throws Exception {
        return new ArrayList<>(Arrays.asList(
                new ColumnDataFunctionPair(
                        LambdaWrapper.rethrowColumnF((ResultSet rs, Integer column, Column columnDefinition) -> {
                            try {
                                // YEAR columns: keep null when the stored value is null
                                if ("year".equalsIgnoreCase(columnDefinition.getColumnTypeName())) {
                                    return new DateValueWrapper(rs.getObject(column) == null ? null : rs.getDate(column));
                                } else {
                                    // Non-YEAR columns read the date straight from the driver.
                                    return new DateValueWrapper(rs.getDate(column));
                                }
                            } catch (SQLException e) {
                                // A failed read is logged only at debug level and yields an empty
                                // date wrapper instead of propagating the exception.
                                FineLoggerFactory.getLogger().debug(e.getMessage(), e);
                                return new DateValueWrapper((Date) null);
                            }
                        }),
                        LambdaWrapper.rethrowColumnC((PreparedStatement ps, Integer column, Column columnDefinition, ValueWrapper value) -> {
                            try {
                                Date date = value.asDate();
                                // The java.util date is rebuilt as a java.sql.Date from its epoch
                                // milliseconds, and a null date is passed to setDate as null.
                                ps.setDate(column, date == null ? null : new java.sql.Date(date.getTime()));
                            } catch (FineDialectException e) {
                                // A value that cannot be read as a date becomes an SQLException
                                // whose message carries the value's string form in brackets, e.g.
                                // DATE type conversion error:[abc].
                                throw new SQLException(
                                        String.format("DATE type conversion error:[%s]", value));
                            }
                        }),
                        new int[]{Types.DATE})
        ));
    }
}
