/*
 * Builds the Oracle column dialect, which turns JDBC type codes into Oracle column type names and
 * registers functions that read and write column values. The constructor replaces the inherited
 * definition with an anonymous OracleDefinition that overrides two hooks. initMapper merges the
 * extension entries registered under OracleKey.KEY with the built-in table into one ColumnMapper
 * per code. initFunction adds the extension reader and writer functions after the inherited ones.
 * Both hooks query DBColumnTypeExtensionManager when they run, so the map and functions they build
 * reflect only the extensions registered at that moment.
 */
package com.lorbenex.app.reuse.core.data.dialect.oracle;

import com.lorbenex.app.reuse.core.data.database.oracle.OracleKey;
import com.lorbenex.app.reuse.core.extension.data.ColumnDataFunctionPair;
import com.lorbenex.app.reuse.core.extension.data.DBColumnTypeExtensionManager;
import com.fr.cbb.dialect.type.ColumnDefinition;
import com.fr.cbb.dialect.type.ColumnMapper;
import com.fr.cbb.dialect.type.definition.impl.OracleDefinition;
import com.fr.cbb.dialect.type.impl.OracleColumnDialect;
import com.fr.cbb.dialect.type.reader.impl.OracleTypeReader;
import com.fr.third.guava.collect.ImmutableMap;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Declares no members beyond the constructor; all of its effect comes from assigning the inherited
 * definition and typeReader fields.
 */
public class OracleCustomColumnDialect extends OracleColumnDialect {

    public OracleCustomColumnDialect() {
        // The anonymous subclass keeps OracleDefinition's behaviour except for the two hooks
        // overridden below.
        this.definition = new OracleDefinition() {
            // 将JDBC类型代码映射为Oracle字段类型，扩展注册的自定义映射排在内置映射之前
            @Override
            protected void initMapper() {

                // The extension entries are fetched on every call, and this stream is placed first
                // in the concat so that each type's list starts with them.
                Stream<ColumnDefinition> customStream = DBColumnTypeExtensionManager.get(OracleKey.KEY).columnMapper().stream();
                // groupingBy keeps encounter order inside each list. For VARCHAR (12), any
                // extension entry of type 12 therefore comes first, followed by the built-in
                // entries 0 → varchar2(255), 4000 → varchar2($l) and the one-argument clob.
                // ColumnMapper.of receives them in exactly that order. In every code with several
                // forms, the entries with extra arguments are listed before the one-argument
                // fallback, so reordering lines here changes what the mapper is given.
                Map<Integer, List<ColumnDefinition>> collect =
                        Stream.concat(customStream, Stream.of(
                                // Types.BIT
                                ColumnDefinition.of(-7, "blob"),
                                // Types.BOOLEAN
                                ColumnDefinition.of(16, "blob"),
                                // Types.TINYINT
                                ColumnDefinition.of(-6, "number(3,0)"),
                                // Types.SMALLINT
                                ColumnDefinition.of(5, "number(5,0)"),
                                // Types.INTEGER
                                ColumnDefinition.of(4, "number(10,0)"),
                                // Types.BIGINT
                                ColumnDefinition.of(-5, "number(19,0)"),
                                // Types.FLOAT
                                ColumnDefinition.of(6, "binary_float"),
                                // Types.REAL
                                ColumnDefinition.of(7, "binary_float"),
                                // Types.DOUBLE
                                ColumnDefinition.of(8, "binary_double"),
                                // Oracle binary_float
                                ColumnDefinition.of(100, "binary_float"),
                                // Oracle binary_double
                                ColumnDefinition.of(101, "binary_double"),

                                // Types.NUMERIC
                                ColumnDefinition.of(2, 0, -127, "number"),
                                ColumnDefinition.of(2, 0, "binary_double"),
                                ColumnDefinition.of(2, 38, 10, "number($p,$s)"),
                                ColumnDefinition.of(2, "binary_double"),
                                // Types.DECIMAL
                                ColumnDefinition.of(3, 0, -127, "number"),
                                ColumnDefinition.of(3, 0, "binary_double"),
                                ColumnDefinition.of(3, 38, 10, "number($p,$s)"),
                                ColumnDefinition.of(3, "binary_double"),
                                // Types.DATE
                                ColumnDefinition.of(91, "date"),
                                // Types.TIME
                                ColumnDefinition.of(92, "timestamp"),
                                // Types.TIMESTAMP
                                ColumnDefinition.of(93, "timestamp"),
                                // Types:-101 timestamp with time zone
                                ColumnDefinition.of(-101, Integer.MAX_VALUE, 6, "timestamp with time zone"),
                                // Types:-102 timestamp with local time zone
                                ColumnDefinition.of(-102, Integer.MAX_VALUE, 6, "timestamp with local time zone"),
                                // yyyy年 to mm月
                                ColumnDefinition.of(-103, "INTERVAL YEAR(2) TO MONTH"),
                                // dd天 to fractional_seconds 秒
                                ColumnDefinition.of(-104, "INTERVAL DAY(2) TO SECOND(6)"),


                                // Types.BINARY
                                ColumnDefinition.of(-2, 2000, "raw(2000)"),
                                ColumnDefinition.of(-2, "blob"),
                                // Types.VARBINARY
                                ColumnDefinition.of(-3, 2000, "raw(2000)"),
                                ColumnDefinition.of(-3, "blob"),
                                // Types.LONGVARBINARY
                                ColumnDefinition.of(-4, "blob"),
                                // Types.BLOB
                                ColumnDefinition.of(2004, "blob"),
                                // Types.CLOB
                                ColumnDefinition.of(2005, "clob"),
                                // Types.NCLOB
                                ColumnDefinition.of(2011, "nclob"),

                                // Types.CHAR
                                ColumnDefinition.of(1, 0, "char(255)"),
                                ColumnDefinition.of(1, 1, "char(1)"),
                                ColumnDefinition.of(1, "char($l)"),
                                // Types.NCHAR
                                ColumnDefinition.of(-15, 1, "nchar(1)"),
                                ColumnDefinition.of(-15, "nchar($l)"),
                                // Types.VARCHAR
                                ColumnDefinition.of(12, 0, "varchar2(255)"),
                                ColumnDefinition.of(12, 4000, "varchar2($l)"),
                                ColumnDefinition.of(12, "clob"),
                                // Types.NVARCHAR
                                ColumnDefinition.of(-9, 4000, "nvarchar2($l)"),
                                ColumnDefinition.of(-9, "clob"),
                                // Types.LONGVARCHAR
                                ColumnDefinition.of(-1, "clob"),
                                // Types.LONGNVARCHAR
                                ColumnDefinition.of(-16, "clob"),
                                // Types.ARRAY
                                ColumnDefinition.of(2003, "clob"),
                                // Types.STRUCT
                                ColumnDefinition.of(2002, "clob"),
                                // Types.OTHER
                                ColumnDefinition.of(1111, "blob"),
                                // Types.JAVA_OBJECT
                                ColumnDefinition.of(2000, "json"),
                                // Types.SQLXML
                                ColumnDefinition.of(2009, "clob"),
                                // Types.ROWID
                                ColumnDefinition.of(-8, "rowid"),
                                // Oracle bfile
                                ColumnDefinition.of(-13, "bfile")
                        )).collect(Collectors.groupingBy(ColumnDefinition::getType));
                // groupingBy returns a HashMap, so codes enter the builder in hash order. Each
                // code is a single key there, so the builder never gets a duplicate key.
                ImmutableMap.Builder<Integer, ColumnMapper> builder = ImmutableMap.builder();
                // Each code gets exactly one ColumnMapper, built from every definition collected
                // for that code.
                collect.forEach((k, v) -> builder.put(k, ColumnMapper.of(k, v)));
                // super.initMapper is not called, so the installed map holds only the extension
                // entries plus the built-in table above. A code missing from both has no mapper.
                super.map = builder.build();
            }

            // 注册扩展提供的字段读取/写入函数
            @Override
            protected void initFunction() throws SQLException {
                // The inherited functions are registered first, and the extension pairs are
                // registered after them.
                super.initFunction();
                // Stays null only if the lookup throws, and in that case the method exits through
                // the rethrow below before the loop.
                List<ColumnDataFunctionPair> dataFunctionPairs = null;
                try {
                    // Any exception from the lookup, checked ones included, is wrapped in a
                    // RuntimeException and propagates out of initFunction, even though the hook
                    // declares SQLException.
                    dataFunctionPairs = DBColumnTypeExtensionManager.get(OracleKey.KEY).columnDataFunctionMapper();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                //注册自定义的读取函数
                for (ColumnDataFunctionPair pair : dataFunctionPairs) {
                    // The pair's fields decide what is registered. A reader function plus a
                    // consumer becomes one combined registration. A reader alone is registered as
                    // a reader. A consumer alone is registered as a writer. A pair with neither is
                    // skipped without any error.
                    if (pair.getFunction() != null) {
                        if (pair.getConsume() != null) {
                            registerFunction(pair.getFunction(), pair.getConsume(), pair.getTypes());
                        } else {
                            registerReaderFunction(pair.getFunction(), pair.getTypes());
                        }
                    } else {
                        if (pair.getConsume() != null) {
                            // This is the writer-only case: the consumer is registered for the
                            // pair's getTypes codes and no reader is added.
                            registerWriterFunction(pair.getConsume(), pair.getTypes());
                        }
                    }
                }

            }
        };
        // Assigned after the definition; OracleTypeReader replaces whatever reader the parent
        // constructor left in typeReader.
        this.typeReader = new OracleTypeReader();
    }
}
