/*
 * Builds the PostgreSQL column dialect, which maps JDBC type codes to PostgreSQL column type names
 * and registers the functions that read and write column values. The constructor swaps in an
 * anonymous PostgresDefinition whose initMapper merges the extension entries registered under
 * PgsqlKey.KEY with a built-in table, giving one ColumnMapper per code. Its initFunction registers
 * the extension functions after the inherited ones. The structure matches the Oracle column
 * dialect, but the constructor does not assign typeReader, and the table has PostgreSQL-specific
 * entries such as money.
 */
package com.lorbenex.app.reuse.core.data.dialect.postgresql;

import com.lorbenex.app.reuse.core.data.database.pgsql.PgsqlKey;
import com.lorbenex.app.reuse.core.extension.data.ColumnDataFunctionPair;
import com.lorbenex.app.reuse.core.extension.data.DBColumnTypeExtensionManager;
import com.fr.cbb.dialect.type.ColumnDefinition;
import com.fr.cbb.dialect.type.ColumnMapper;
import com.fr.cbb.dialect.type.definition.impl.PostgresDefinition;
import com.fr.cbb.dialect.type.impl.PostgreSqlColumnDialect;
import com.fr.third.guava.collect.ImmutableMap;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Declares only the constructor; its effect comes from replacing the inherited definition field.
 */
public class PostgreSQLCustomColumnDialect extends PostgreSqlColumnDialect {

    public PostgreSQLCustomColumnDialect() {
        // The anonymous subclass keeps PostgresDefinition's behaviour except for the two hooks
        // overridden below.
        this.definition = new PostgresDefinition(){

            // 将JDBC类型代码映射为PostgreSQL字段类型，扩展注册的自定义映射排在内置映射之前
            @Override
            protected void initMapper() {

                // The extension entries are read on every call and put first in the concat, so
                // they head each code's list.
                Stream<ColumnDefinition> customStream = DBColumnTypeExtensionManager.get(PgsqlKey.KEY).columnMapper().stream();
                // Order within a code is kept by groupingBy. For BIT (-7), the mapper gets any
                // extension entries of type -7 first, then 1 → bit, then 10485760 → bit($l), then
                // the one-argument bytea. CHAR (1) follows the same pattern: 0 → text, 10485760 →
                // char($l), then text. In each code, entries with extra arguments come before the
                // one-argument fallback.
                Map<Integer, List<ColumnDefinition>> collect =
                        Stream.concat(customStream, Stream.of(
                                // Types.BIT
                                ColumnDefinition.of(-7,1,"bit"),
                                ColumnDefinition.of(-7,10485760,"bit($l)"),
                                ColumnDefinition.of(-7,"bytea"),

                                // Types.BOOLEAN
                                ColumnDefinition.of(16,"bool"),

                                // Types.CHAR
                                ColumnDefinition.of(1, 0, "text"),
                                ColumnDefinition.of(1, 10485760, "char($l)"),
                                ColumnDefinition.of(1, "text"),
                                // Types.NCHAR
                                ColumnDefinition.of(-15, 10485760, "char($l)"),
                                ColumnDefinition.of(-15, "text"),
                                // Types.VARCHAR
                                ColumnDefinition.of(12, 0, "text"),
                                ColumnDefinition.of(12, 10485760, "varchar($l)"),
                                ColumnDefinition.of(12, "text"),
                                // Types.NVARCHAR
                                ColumnDefinition.of(-9, 10485760, "varchar($l)"),
                                ColumnDefinition.of(-9, "text"),
                                // Types.LONGVARCHAR
                                ColumnDefinition.of(-1, "text"),
                                // Types.LONGNVARCHAR
                                ColumnDefinition.of(-16, "text"),
                                // Types.CLOB
                                ColumnDefinition.of(2005, "text"),
                                // Types.NCLOB
                                ColumnDefinition.of(2011, "text"),

                                // Types.SMALLINT
                                ColumnDefinition.of(5, "int2"),
                                // Types.TINYINT
                                ColumnDefinition.of(-6, "int2"),
                                // Types.INTEGER
                                ColumnDefinition.of(4, "int4"),


                                // Types.BIGINT
                                ColumnDefinition.of(-5, "int8"),
                                // Types.FLOAT
                                ColumnDefinition.of(6, "float4"),
                                // Types.REAL
                                ColumnDefinition.of(7, "float4"),
                                // Types.DOUBLE
                                ColumnDefinition.of(8, "float8"),
                                // Types.NUMERIC
                                ColumnDefinition.of(2, 0, "numeric(64,30)"),
                                ColumnDefinition.of(2, "numeric($p,$s)"),
                                // Types.DECIMAL
                                ColumnDefinition.of(3, 0, "numeric(64,30)"),
                                ColumnDefinition.of(3, "numeric($p,$s)"),

                                // Types.DATE
                                ColumnDefinition.of(91, "date"),
                                // Types.TIME
                                ColumnDefinition.of(92, "time"),
                                // Types.TIMESTAMP
                                ColumnDefinition.of(93, "timestamp"),


                                // Types.BINARY
                                ColumnDefinition.of(-2, "bytea"),
                                // Types.VARBINARY
                                ColumnDefinition.of(-3, "bytea"),
                                // Types.LONGVARBINARY
                                ColumnDefinition.of(-4, "bytea"),
                                // Types.BLOB
                                ColumnDefinition.of(2004, "bytea"),
                                // Types.OTHER
                                ColumnDefinition.of(1111, "bytea"),
                                // Types.ARRAY
                                ColumnDefinition.of(2003, "text"),
                                // Types.STRUCT
                                ColumnDefinition.of(2002, "text"),
                                // Types.JAVA_OBJECT
                                ColumnDefinition.of(2000, "json"),
                                // Types.SQLXML
                                ColumnDefinition.of(2009, "xml"),
                                // money
                                ColumnDefinition.of(-99, "money")
                        )).collect(Collectors.groupingBy(ColumnDefinition::getType));
                // Each code is a single key of the grouped map, so ImmutableMap.Builder receives
                // no duplicate keys.
                ImmutableMap.Builder<Integer, ColumnMapper> builder = ImmutableMap.builder();
                // Each code's ColumnMapper is built from every definition gathered for that code,
                // in list order.
                collect.forEach((k, v) -> builder.put(k, ColumnMapper.of(k, v)));
                // super.initMapper is not called, so the map holds only the extension entries and
                // the table above.
                super.map = builder.build();
            }

            // Registers the inherited functions first, then appends each extension pair according
            // to which of its reader and consumer are present.
            @Override
            protected void initFunction() throws SQLException {
                super.initFunction();
                List<ColumnDataFunctionPair> dataFunctionPairs = null;
                try {
                    // Any exception from the lookup, including checked ones, leaves initFunction
                    // wrapped in a RuntimeException.
                    dataFunctionPairs = DBColumnTypeExtensionManager.get(PgsqlKey.KEY).columnDataFunctionMapper();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                //注册自定义的读取函数
                for (ColumnDataFunctionPair pair : dataFunctionPairs) {
                    // A pair with both fields gets one combined registration, and a pair with only
                    // a reader gets a reader registration.
                    if (pair.getFunction() != null) {
                        if (pair.getConsume() != null) {
                            registerFunction(pair.getFunction(), pair.getConsume(), pair.getTypes());
                        } else {
                            registerReaderFunction(pair.getFunction(), pair.getTypes());
                        }
                    } else {
                        // A pair with only a consumer becomes a writer; a pair with neither
                        // registers nothing and raises no error.
                        if (pair.getConsume() != null) {
                            registerWriterFunction(pair.getConsume(), pair.getTypes());
                        }
                    }
                }

            }
        };
    }


}
