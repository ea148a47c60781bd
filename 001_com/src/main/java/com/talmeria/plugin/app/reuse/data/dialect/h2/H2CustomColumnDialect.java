/*
 * Maps JDBC type codes, including vendor-specific negative and large codes, to target column type
 * names, and registers per-type read and write functions on top of the parent column dialect.
 * getMapperName adjusts the type, precision and scale, then hands them to the parent lookup. The
 * constructor replaces the inherited definition with an anonymous subclass. Its initMapper builds
 * the type table and its initFunction fills the reader and writer registry. initFunction runs the
 * parent registration first, so the DATE, NUMERIC/DECIMAL and BIT registrations here come after
 * it, and the new BIT writer captures the one registered before it and falls back to it.
 */
package com.talmeria.plugin.app.reuse.data.dialect.h2;

import com.lorbenex.app.reuse.core.data.TypeTransfer;
import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.type.ColumnDefinition;
import com.fr.cbb.dialect.type.ColumnMapper;
import com.fr.cbb.dialect.type.definition.impl.MysqlDefinition;
import com.fr.cbb.dialect.type.function.ColumnConsume;
import com.fr.cbb.dialect.type.function.LambdaWrapper;
import com.fr.cbb.dialect.type.impl.MysqlColumnDialect;
import com.fr.cbb.dialect.type.value.DateValueWrapper;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.cbb.dialect.unexpected.FineDialectException;
import com.fr.cbb.dialect.utils.ColumnFunctionUtil;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.third.guava.collect.ImmutableMap;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class H2CustomColumnDialect extends MysqlColumnDialect {

    /**
     * Column type name that makes the DATE reader check getObject for null before it calls
     * getDate.
     */
    private static final String YEAR   = "year";
    /**
     * Type name, matched case-insensitively, whose columns getMapperName treats as Types.BLOB.
     */
    private static final String TINYBLOB = "TINYBLOB";

    /**
     * Length given with the binary($l) entry in the mapper table.
     */
    private static final int MAX_PRECISION = 1000000000;

    private static final int MASK_RULE_MAX_LENGTH = 16;
    /**
     * Type name, matched case-insensitively, for which the BIT writer accepts the strings t and f.
     */
    private static final String PGSQL_BOOL        = "bool";
    private static final String PGSQL_BOOL_TRUE   = "t";
    private static final String PGSQL_BOOL_FALSE  = "f";


    /**
     * Normalizes the inputs before the parent lookup. For example, type 101 with precision 15 and
     * scale 2 leaves with both values set to Integer.MAX_VALUE. A typeName of tinyblob, in any
     * case, is looked up as Types.BLOB. An OTHER column with an empty name returns blob without
     * calling the parent.
     */
    @Override
    public String getMapperName(int type, String typeName, int precision, int scale) {
        //  Oracle BINARY_DOUBLE(101) / BINARY_FLOAT(100) 不限制精度
        if (101 == type || 100 == type) {
            scale     = Integer.MAX_VALUE;
            precision = Integer.MAX_VALUE;
        }
        //  tinyblob 按 blob 处理
        if (TINYBLOB.equalsIgnoreCase(typeName)) {
            // Only the type code changes; the original typeName still goes to the parent.
            type = Types.BLOB;
        }
        //  没有类型名的 OTHER 类型按 blob 处理
        if (type == Types.OTHER && StringUtils.isEmpty(typeName)) {
            // Returned before the float check and the parent call, so precision and scale play no
            // part in this case.
            return "blob";
        }
        //  浮点类型精度至少为 32
        final int finalType = type;
        // Any code that TypeTransfer lists under Types.FLOAT gets the raised floor; for example,
        // precision 10 becomes 32 while 53 stays 53.
        if (TypeTransfer.getAllDBTypeByJdbcType(Types.FLOAT).stream().anyMatch(t -> t.intValue() == finalType)) {
            precision = Math.max(32, precision);
        }
        // Delegates with the possibly adjusted type, precision and scale.
        return super.getMapperName(type, typeName, precision, scale);
    }


    /**
     * Assigns the inherited definition field an anonymous MysqlDefinition whose overridden hooks
     * build the type table and the value functions.
     */
    public  H2CustomColumnDialect() {
        //  定义类型转化
        this.definition = new MysqlDefinition() {

            @Override
            protected void initMapper() {

                // Entries are grouped by JDBC type code, keeping their listed order inside each
                // group. For example, the four CHAR entries (lengths 0, 1 and 255, plus one
                // without a length) become one list.
                Map<Integer, List<ColumnDefinition>> collect = Stream.of(
                                //  Oracle 类型映射
                                ColumnDefinition.of(Types.ROWID, "varchar"),
                                ColumnDefinition.of(-13, "java_object"),
                                ColumnDefinition.of(-101, "TIMESTAMP WITH TIME ZONE"),
                                ColumnDefinition.of(-102, "TIMESTAMP WITH TIME ZONE"),
                                ColumnDefinition.of(101, "double"),
                                ColumnDefinition.of(100, "double"),
                                ColumnDefinition.of(-103, "interval year to month"),
                                ColumnDefinition.of(-104, "interval day to second"),
                                //  微软类型映射
                                ColumnDefinition.of(-151, "timestamp"),
                                ColumnDefinition.of(-150, "timestamp"),
                                ColumnDefinition.of(-148, "double"),
                                ColumnDefinition.of(-146, "double"),
                                ColumnDefinition.of(-145, "varchar"),
                                ColumnDefinition.of(-156, "varchar"),
                                ColumnDefinition.of(-155, "timestamp"),
                                ColumnDefinition.of(-157, "varbinary"),
                                ColumnDefinition.of(-158, "varbinary"),
                                ColumnDefinition.of(-99, "double"),
                                ColumnDefinition.of(-100, "uuid"),
                                //  json 类型
                                ColumnDefinition.of(114, "json"),
                                ColumnDefinition.of(3802, "json"),
                                //  bit支持
                                ColumnDefinition.of(Types.BIT, 1, "varbinary"),
                                ColumnDefinition.of(Types.BIT, 64, "varbinary($l)"),
                                ColumnDefinition.of(Types.BIT, "varbinary"),
                                ColumnDefinition.of(Types.BOOLEAN, "boolean"),
                                ColumnDefinition.of(Types.TINYINT, "smallint"),
                                ColumnDefinition.of(Types.SMALLINT, "smallint"),
                                ColumnDefinition.of(Types.INTEGER, "bigint"),
                                ColumnDefinition.of(Types.BIGINT, "bigint"),
                                ColumnDefinition.of(Types.FLOAT, "float"),
                                ColumnDefinition.of(Types.REAL, "float"),
                                ColumnDefinition.of(Types.DOUBLE, "double"),
                                ColumnDefinition.of(Types.NUMERIC, "decfloat"),
                                ColumnDefinition.of(Types.DECIMAL, "decfloat"),
                                ColumnDefinition.of(Types.DATE, 0, "date"),
                                ColumnDefinition.of(Types.DATE, 4, "date"),
                                ColumnDefinition.of(Types.DATE, "date"),
                                ColumnDefinition.of(Types.TIME, "time"),
                                ColumnDefinition.of(Types.TIMESTAMP, "timestamp"),
                                ColumnDefinition.of(Types.BINARY, 0, "binary"),
                                ColumnDefinition.of(Types.BINARY, MAX_PRECISION, "binary($l)"),
                                ColumnDefinition.of(Types.BINARY, "varbinary"),
                                ColumnDefinition.of(Types.VARBINARY, "varbinary"),
                                ColumnDefinition.of(Types.LONGVARBINARY, 65535, "varbinary($l)"),
                                ColumnDefinition.of(Types.LONGVARBINARY, "varbinary"),
                                ColumnDefinition.of(Types.BLOB, 0, "blob"),
                                ColumnDefinition.of(Types.BLOB, 65535, "blob($l)"),
                                ColumnDefinition.of(Types.BLOB, "blob"),
                                ColumnDefinition.of(Types.ARRAY, "array"),
                                ColumnDefinition.of(Types.STRUCT, "varchar"),
                                ColumnDefinition.of(Types.OTHER, "varbinary"),
                                ColumnDefinition.of(Types.JAVA_OBJECT, "java_object"),
                                ColumnDefinition.of(Types.SQLXML, "varchar"),
                                ColumnDefinition.of(Types.CLOB, "clob"),
                                ColumnDefinition.of(Types.NCLOB, "nclob"),
                                ColumnDefinition.of(Types.CHAR, 0, "char"),
                                ColumnDefinition.of(Types.CHAR, 1, "char(1)"),
                                ColumnDefinition.of(Types.CHAR, 255, "char($l)"),
                                ColumnDefinition.of(Types.CHAR, "char($l)"),
                                ColumnDefinition.of(Types.NCHAR, 0, "char"),
                                ColumnDefinition.of(Types.NCHAR, 1, "char(1)"),
                                ColumnDefinition.of(Types.NCHAR, 255, "char($l)"),
                                ColumnDefinition.of(Types.NCHAR, "varchar($l)"),
                                ColumnDefinition.of(Types.VARCHAR, 0, "varchar"),
                                ColumnDefinition.of(Types.VARCHAR, 65535, "varchar($l)"),
                                ColumnDefinition.of(Types.VARCHAR, "varchar"),
                                ColumnDefinition.of(Types.NVARCHAR, 0, "varchar"),
                                ColumnDefinition.of(Types.NVARCHAR, 65535, "varchar($l)"),
                                ColumnDefinition.of(Types.NVARCHAR, "varchar"),
                                ColumnDefinition.of(Types.LONGVARCHAR, "varchar"),
                                ColumnDefinition.of(Types.LONGNVARCHAR, "varchar")
                        )
                        .collect(Collectors.groupingBy(ColumnDefinition::getType));
                // Each code's list becomes one ColumnMapper in an immutable map that replaces the
                // map field. The builder would reject duplicate keys, but groupingBy yields each
                // code once.
                ImmutableMap.Builder<Integer, ColumnMapper> builder = ImmutableMap.builder();
                collect.forEach((k, v) -> builder.put(k, ColumnMapper.of(k, v)));
                map = builder.build();
            }

            @Override
            protected void initFunction() throws SQLException {
                // Registers the parent functions first, so the registrations below come after them
                // and getWriterFunction(Types.BIT) can return the parent's BIT writer.
                super.initFunction();

                registerFunction(
                        LambdaWrapper.rethrowColumnF((r, i, col) -> {
                            try {
                                // For columns whose type name is year, getObject is checked first
                                // and a null passes through as a null date; every other column
                                // goes straight to getDate.
                                if (YEAR.equalsIgnoreCase(col.getColumnTypeName())) {
                                    return new DateValueWrapper(r.getObject(i) == null ? null : r.getDate(i));
                                }
                                return new DateValueWrapper(r.getDate(i));
                            } catch (SQLException sqle) {
                                // A read failure is logged at debug level and yields an empty date
                                // wrapper rather than propagating.
                                FineLoggerFactory.getLogger().debug(sqle.getMessage(), sqle);
                                return new DateValueWrapper((Date) null);
                            }
                        }),
                        LambdaWrapper.rethrowColumnC((st, p, col, v) -> {
                            try {
                                Date date = v.asDate();
                                // The java.util.Date is converted to java.sql.Date through its
                                // millisecond value, and a null date binds SQL null.
                                st.setDate(p, date == null ? null : new java.sql.Date(date.getTime()));
                            } catch (FineDialectException e) {
                                // A conversion error is reported as an SQLException that carries
                                // the offending value in its message.
                                throw new SQLException(String.format("DATE type conversion error:[%s]", v));
                            }
                        }),
                        Types.DATE
                );
                //  小数位为 0 时按 long 写入，否则按 BigDecimal 写入
                registerWriterFunction(
                        LambdaWrapper.rethrowColumnC((st, p, col, v) -> {
                            // Example: an empty string binds null; 42 into a column with scale 0
                            // binds setLong(42); 4.25 into a column with scale 2 binds a
                            // BigDecimal.
                            if (StringUtils.isEmpty(v.asString())) {
                                st.setBigDecimal(p, null);
                            } else if (col.getScale() == 0) {
                                st.setLong(p, v.asLong());
                            } else {
                                st.setBigDecimal(p, v.asBigDecimal());
                            }
                        }),
                        Types.NUMERIC, Types.DECIMAL
                );


                // Captured before the replacement below is registered, so it holds the BIT writer
                // that existed before rather than the new one.
                final ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> superBitFunc = getWriterFunction(Types.BIT);
                registerWriterFunction(
                        LambdaWrapper.rethrowColumnC((statement, p, col, v) -> {
                            // Only bool-named columns get the string handling. A null binds SQL
                            // null, t or T binds true, and f or F binds false. Any other string,
                            // and every column not named bool, goes to the earlier BIT writer.
                            if (PGSQL_BOOL.equalsIgnoreCase(col.getColumnTypeName())) {
                                String valStr = v.asString();
                                if (valStr == null) {
                                    statement.setObject(p, null);
                                    return;
                                }
                                if (StringUtils.equalsIgnoreCase(valStr, PGSQL_BOOL_TRUE)) {
                                    statement.setBoolean(p, Boolean.TRUE);
                                    return;
                                }
                                if (StringUtils.equalsIgnoreCase(valStr, PGSQL_BOOL_FALSE)) {
                                    statement.setBoolean(p, Boolean.FALSE);
                                    return;
                                }
                            }
                            superBitFunc.accept(statement, p, col, v);
                        }),
                        Types.BIT
                );


                // The vendor-specific registrations run last, after the shared types are set.
                registerOracleFunc();
                registerSqlserverFunc();
            }

            private void registerOracleFunc() throws SQLException {
                // ROWID values are read and written as strings through the shared string
                // functions.
                registerFunction(ColumnFunctionUtil.STRING_FUNCTION, ColumnFunctionUtil.STRING_CONSUME, Types.ROWID);

                // Both codes mapped to timestamp with time zone in initMapper use the shared
                // timestamp writer.
                registerWriterFunction(ColumnFunctionUtil.TIMESTAMP_CONSUME, -101, -102);

                // A null value binds setNull with code -13; any other value is passed to setObject
                // unchanged.
                registerWriterFunction(LambdaWrapper.rethrowColumnC((st, p, col, v) -> { if (v.asObject() == null) { st.setNull(p, -13);
                } else { st.setObject(p, v.asObject()); } }),
                        -13);
            }

            private void registerSqlserverFunc() throws SQLException {
                // The two codes mapped to varbinary in initMapper are written with the shared byte
                // writer.
                registerWriterFunction(ColumnFunctionUtil.BYTE_CONSUME, -157, -158);
            }
        };
    }
}
