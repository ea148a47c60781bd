/*
 * Customises MySQL column handling by swapping in a definition whose type table and data functions
 * both draw on the extension that DBColumnTypeExtensionManager holds under MysqlKey.KEY.
 * initMapper merges the extension's column definitions with a built-in list and groups them by
 * JDBC type into an immutable map of ColumnMappers. initFunction keeps the parent's functions,
 * then registers the extension's reader and writer functions. getMapperName defers to the parent
 * and rewrites a timestamp result to datetime.
 */
package com.lorbenex.app.reuse.core.data.dialect.mysql;

import com.lorbenex.app.reuse.core.data.database.mysql.MysqlKey;
import com.lorbenex.app.reuse.core.extension.data.ColumnDataFunctionPair;
import com.lorbenex.app.reuse.core.extension.data.DBColumnTypeExtensionManager;
import com.fr.cbb.dialect.type.ColumnDefinition;
import com.fr.cbb.dialect.type.ColumnMapper;
import com.fr.cbb.dialect.type.definition.impl.MysqlDefinition;
import com.fr.cbb.dialect.type.impl.MysqlColumnDialect;
import com.fr.stable.AssistUtils;
import com.fr.third.guava.collect.ImmutableMap;

import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MysqlCustomColumnDialect extends MysqlColumnDialect {
    /**
     * Matched against the parent's mapper name in getMapperName, where DATETIME is returned in its
     * place.
     */
    public static final String TIMESTAMP = "timestamp";
    public static final String DATETIME = "datetime";

    public MysqlCustomColumnDialect() {
        // An anonymous MysqlDefinition replaces the inherited definition field, so the definition
        // in use carries the initMapper and initFunction overrides below.
        this.definition = new MysqlDefinition() {

            @Override
            protected void initMapper() {
                // Extension columns registered for MySQL are placed ahead of the built-in entries.
                Stream<ColumnDefinition> customStream = DBColumnTypeExtensionManager.get(MysqlKey.KEY).columnMapper().stream();
                // Collectors.groupingBy keys the result by ColumnDefinition::getType and keeps
                // encounter order within each list. For example, the Types.BIT list holds any
                // extension BIT entries first, then the entries sized 1 and 64, then the unsized
                // "blob". In the built-in part, a type's sized entries appear in rising order of
                // their first number, and every type ends with an entry given no size. A type with
                // no built-in entry appears only if the extension supplies it.
                Map<Integer, List<ColumnDefinition>> collect = Stream.concat(
                        customStream
                        , Stream.of(
                                ColumnDefinition.of(Types.BIT, 1, "bit")
                                , ColumnDefinition.of(Types.BIT, 64, "bit($l)")
                                , ColumnDefinition.of(Types.BIT, "blob")
                                , ColumnDefinition.of(Types.BOOLEAN, "bit")
                                , ColumnDefinition.of(Types.TINYINT, 1, "tinyint($l)")
                                , ColumnDefinition.of(Types.TINYINT, "tinyint")
                                , ColumnDefinition.of(Types.SMALLINT, "smallint")
                                , ColumnDefinition.of(Types.INTEGER, "int")
                                , ColumnDefinition.of(Types.BIGINT, "bigint")
                                , ColumnDefinition.of(Types.REAL, "float")
                                , ColumnDefinition.of(Types.FLOAT, "float")
                                , ColumnDefinition.of(Types.DOUBLE, "double")
                                , ColumnDefinition.of(Types.NUMERIC, 0, "decimal(64,30)")
                                , ColumnDefinition.of(Types.NUMERIC, 64, 30, "decimal($p,$s)")
                                , ColumnDefinition.of(Types.NUMERIC, "decimal(64,$s)")
                                , ColumnDefinition.of(Types.DECIMAL, 0, "decimal(64,30)")
                                , ColumnDefinition.of(Types.DECIMAL, 64, 30, "decimal($p,$s)")
                                , ColumnDefinition.of(Types.DECIMAL, "decimal(64,$s)")
                                , ColumnDefinition.of(Types.DATE, 0, "date")
                                , ColumnDefinition.of(Types.DATE, 4, "year")
                                , ColumnDefinition.of(Types.DATE, "date")
                                , ColumnDefinition.of(Types.TIME, "time")
                                , ColumnDefinition.of(Types.TIMESTAMP, "timestamp")
                                , ColumnDefinition.of(Types.BINARY, 255, "binary($l)")
                                , ColumnDefinition.of(Types.BINARY, 0xFFFF, "blob")
                                , ColumnDefinition.of(Types.BINARY, 0xFFFFFF, "mediumblob")
                                , ColumnDefinition.of(Types.BINARY, "longblob")
                                , ColumnDefinition.of(Types.VARBINARY, 255, "tinyblob")
                                , ColumnDefinition.of(Types.VARBINARY, 0xFFFF, "blob")
                                , ColumnDefinition.of(Types.VARBINARY, 0xFFFFFF, "mediumblob")
                                , ColumnDefinition.of(Types.VARBINARY, "longblob")
                                , ColumnDefinition.of(Types.LONGVARBINARY, 0xFFFF, "blob")
                                , ColumnDefinition.of(Types.LONGVARBINARY, 0xFFFFFF, "mediumblob")
                                , ColumnDefinition.of(Types.LONGVARBINARY, "longblob")
                                , ColumnDefinition.of(Types.BLOB, 0xFFFF, "blob")
                                , ColumnDefinition.of(Types.BLOB, 0xFFFFFF, "mediumblob")
                                , ColumnDefinition.of(Types.BLOB, "longblob")
                                , ColumnDefinition.of(Types.ARRAY, "longtext")
                                , ColumnDefinition.of(Types.STRUCT, "longtext")
                                , ColumnDefinition.of(Types.OTHER, "longblob")
                                , ColumnDefinition.of(Types.JAVA_OBJECT, "json")
                                , ColumnDefinition.of(Types.SQLXML, "longtext")
                                , ColumnDefinition.of(Types.CLOB, "longtext")
                                , ColumnDefinition.of(Types.NCLOB, "longtext")
                                , ColumnDefinition.of(Types.CHAR, 0, "text")
                                , ColumnDefinition.of(Types.CHAR, 1, "char(1)")
                                , ColumnDefinition.of(Types.CHAR, 255, "char($l)")
                                , ColumnDefinition.of(Types.CHAR, "varchar($l)")
                                , ColumnDefinition.of(Types.NCHAR, 1, "char(1)")
                                , ColumnDefinition.of(Types.NCHAR, 255, "char($l)")
                                , ColumnDefinition.of(Types.NCHAR, "varchar($l)")
                                , ColumnDefinition.of(Types.VARCHAR, 0, "longtext")
                                , ColumnDefinition.of(Types.VARCHAR, 0x3FFF, "text")
                                , ColumnDefinition.of(Types.VARCHAR, 0xFFFFFF, "mediumtext")
                                , ColumnDefinition.of(Types.VARCHAR, "longtext")
                                , ColumnDefinition.of(Types.NVARCHAR, 0x3FFF, "text")
                                , ColumnDefinition.of(Types.NVARCHAR, 0xFFFFFF, "mediumtext")
                                , ColumnDefinition.of(Types.NVARCHAR, "longtext")
                                , ColumnDefinition.of(Types.LONGVARCHAR, 0x3FFF, "text")
                                , ColumnDefinition.of(Types.LONGVARCHAR, 0xFFFFFF, "mediumtext")
                                , ColumnDefinition.of(Types.LONGVARCHAR, "longtext")
                                , ColumnDefinition.of(Types.LONGNVARCHAR, 0x3FFF, "text")
                                , ColumnDefinition.of(Types.LONGNVARCHAR, 0xFFFFFF, "mediumtext")
                                , ColumnDefinition.of(Types.LONGNVARCHAR, "longtext"))
                ).collect(Collectors.groupingBy(ColumnDefinition::getType));
                // Each key from groupingBy is unique, so the builder never sees a duplicate key;
                // the built map is assigned to map, replacing whatever it held before.
                ImmutableMap.Builder<Integer, ColumnMapper> b = ImmutableMap.builder();
                // Each type's ordered list becomes one ColumnMapper; for example, Types.TIMESTAMP
                // gets a list holding only "timestamp" unless the extension adds TIMESTAMP entries
                // ahead of it.
                collect.forEach((k, v) -> b.put(k, ColumnMapper.of(k, v)));
                this.map = b.build();
            }

            @Override
            protected void initFunction() throws SQLException {
                // Runs first, so every registration made from the extension below happens after
                // the parent's own functions are in place.
                super.initFunction();

                //对oracle几个特殊类型的增加了转化逻辑
                List<ColumnDataFunctionPair> dataFunctionPairs = null;
                try {
                    // The functions are taken from the MySQL extension; any failure aborts
                    // initialisation as a RuntimeException.
                    dataFunctionPairs = DBColumnTypeExtensionManager.get(MysqlKey.KEY)
                            .columnDataFunctionMapper();
                } catch (Exception e) {
                    // The original exception is kept as the cause, and nothing is registered from
                    // the extension in that case.
                    throw new RuntimeException(e);
                }

                // The routing depends only on which of getFunction and getConsume are non-null,
                // with getTypes passed unchanged. For example, a pair with a function and no
                // consumer registers only a reader for its types, while adding a consumer makes a
                // single registerFunction call with both.
                for (ColumnDataFunctionPair pair : dataFunctionPairs) {
                    if (pair.getFunction() != null) {
                        if (pair.getConsume() != null) {
                            //读写都有的处理
                            registerFunction(
                                    pair.getFunction(),
                                    pair.getConsume(),
                                    pair.getTypes()
                            );
                        } else {
                            //只有读的处理
                            registerReaderFunction(
                                    pair.getFunction(),
                                    pair.getTypes()
                            );
                        }
                    } else {
                        // Such a pair raises no error and has no effect, so an empty pair from the
                        // extension is simply ignored.
                        if (pair.getConsume() == null) {
                            //都没写
                        } else {
                            //只有写的处理
                            registerWriterFunction(
                                    pair.getConsume(),
                                    pair.getTypes()
                            );
                        }
                    }
                }
            }
        };
    }


    /**
     * timestamp映射为datetime
     */
    @Override
    public String getMapperName(int type, String typeName, int columnSize, int decimalDigits) {
        // All four arguments go to the parent unchanged; this override inspects only the name it
        // returns.
        String mapperName = super.getMapperName(type, typeName, columnSize, decimalDigits);
        // Only a name equal to TIMESTAMP under AssistUtils.equals is swapped: a parent result of
        // "timestamp" comes back as "datetime", while "date", "time", "bit" or any other name
        // passes through as is.
        if (AssistUtils.equals(TIMESTAMP, mapperName)) {
            mapperName = DATETIME;
        }
        return mapperName;
    }
}
