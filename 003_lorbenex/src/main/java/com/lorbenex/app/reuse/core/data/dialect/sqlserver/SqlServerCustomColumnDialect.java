/*
 * Builds a SQL Server column dialect whose type definition merges two sources. One is the set of
 * column definitions that the extension manager holds under SqlserverKey.KEY; the other is a
 * built-in table that maps JDBC type codes to SQL Server column type templates. Its data functions
 * are the inherited ones plus those the same extension manager supplies. The anonymous
 * SqlServerDefinition overrides two hooks: initMapper builds an immutable map from type code to
 * ColumnMapper, and initFunction registers the extension functions. The constructor installs that
 * definition and a SqlServerTypeReader into inherited fields.
 */
package com.lorbenex.app.reuse.core.data.dialect.sqlserver;

import com.lorbenex.app.reuse.core.data.database.sqlserver.SqlserverKey;
import com.lorbenex.app.reuse.core.extension.data.ColumnDataFunctionPair;
import com.lorbenex.app.reuse.core.extension.data.DBColumnTypeExtensionManager;
import com.fr.cbb.dialect.type.ColumnDefinition;
import com.fr.cbb.dialect.type.ColumnMapper;
import com.fr.cbb.dialect.type.definition.impl.SqlServerDefinition;
import com.fr.cbb.dialect.type.impl.SqlServerColumnDialect;
import com.fr.cbb.dialect.type.reader.impl.SqlServerTypeReader;
import com.fr.third.guava.collect.ImmutableMap;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SqlServerCustomColumnDialect extends SqlServerColumnDialect {
    public SqlServerCustomColumnDialect(){
        // The anonymous subclass overrides only the mapper and function hooks, and everything else
        // comes from SqlServerDefinition.
        definition = new SqlServerDefinition() {

            @Override
            protected void initMapper() {
                // Extension definitions are fetched first. The stream is lazy and is consumed
                // exactly once, by the concat below.
                Stream<ColumnDefinition> customStream = DBColumnTypeExtensionManager.get(SqlserverKey.KEY).columnMapper().stream();
                // Within one type code, entries are listed by rising numeric bound and then end
                // with one that has no bound. For example, BINARY has 0, then 8000, then a
                // bound-free entry. Templates carry the $l, $p and $s placeholders as they stand.
                ArrayList<ColumnDefinition> baseColumns = new ArrayList<ColumnDefinition>(){
                    {
                        add(ColumnDefinition.of(Types.BIT, 1, "bit"));
                        add(ColumnDefinition.of(Types.BIT, "varbinary($l)"));

                        add(ColumnDefinition.of(Types.BOOLEAN, "bit"));

                        add(ColumnDefinition.of(Types.BINARY, 0, "binary(8000)"));
                        add(ColumnDefinition.of(Types.BINARY, 8000, "binary($l)"));
                        add(ColumnDefinition.of(Types.BINARY, "varbinary(max)"));

                        add(ColumnDefinition.of(Types.VARBINARY, 0, "varbinary(8000)"));
                        add(ColumnDefinition.of(Types.VARBINARY, 8000, "varbinary($l)"));
                        add(ColumnDefinition.of(Types.VARBINARY, "varbinary(max)"));

                        add(ColumnDefinition.of(Types.LONGVARBINARY, "varbinary(max)"));
                        add(ColumnDefinition.of(Types.BLOB, "varbinary(max)"));


                        add(ColumnDefinition.of(Types.SMALLINT, "smallint"));
                        add(ColumnDefinition.of(Types.TINYINT, "tinyint"));
                        add(ColumnDefinition.of(Types.INTEGER, "int"));
                        add(ColumnDefinition.of(Types.BIGINT, "bigint"));

                        add(ColumnDefinition.of(Types.FLOAT, 24, "real"));
                        add(ColumnDefinition.of(Types.FLOAT, 53, "float"));
                        add(ColumnDefinition.of(Types.FLOAT, "double precision"));
                        add(ColumnDefinition.of(Types.REAL, 24, "real"));
                        add(ColumnDefinition.of(Types.REAL, "float"));
                        add(ColumnDefinition.of(Types.DOUBLE, "double precision"));

                        // NUMERIC, like DECIMAL below, mixes entries with one number, with two
                        // numbers and with none. The two-number entries pair 38 or
                        // Integer.MAX_VALUE with 0 or 38, and some of their templates fix 38 in
                        // place of a placeholder.
                        add(ColumnDefinition.of(Types.NUMERIC, 0, "numeric(38,19)"));
                        add(ColumnDefinition.of(Types.NUMERIC, 38, 0, "numeric($p,0)"));
                        add(ColumnDefinition.of(Types.NUMERIC, 38, 38, "numeric($p,$s)"));
                        add(ColumnDefinition.of(Types.NUMERIC, Integer.MAX_VALUE, 0, "numeric(38,0)"));
                        add(ColumnDefinition.of(Types.NUMERIC, Integer.MAX_VALUE, 38, "numeric(38,$s)"));
                        add(ColumnDefinition.of(Types.NUMERIC, "numeric(38,19)"));

                        add(ColumnDefinition.of(Types.DECIMAL,0, "decimal(38,19)"));
                        add(ColumnDefinition.of(Types.DECIMAL, 38, 0, "decimal($p,0)"));
                        add(ColumnDefinition.of(Types.DECIMAL, 38, 38,"decimal($p,$s)"));

                        add(ColumnDefinition.of(Types.DECIMAL, Integer.MAX_VALUE,0, "decimal(38,0)"));
                        add(ColumnDefinition.of(Types.DECIMAL, Integer.MAX_VALUE, 38, "decimal(38,$s)"));
                        add(ColumnDefinition.of(Types.DECIMAL, "decimal(38,19)"));

                        // At bound 0, CHAR and VARCHAR map to text, while their bound-free entries
                        // map to varchar(max).
                        add(ColumnDefinition.of(Types.CHAR, 0, "text"));
                        add(ColumnDefinition.of(Types.CHAR, 1, "char(1)"));
                        add(ColumnDefinition.of(Types.CHAR, 8000,  "char($l)"));
                        add(ColumnDefinition.of(Types.CHAR, "varchar(max)"));

                        add(ColumnDefinition.of(Types.NCHAR, 1,  "nchar(1)"));
                        add(ColumnDefinition.of(Types.NCHAR, 4000,  "nchar($l)"));
                        add(ColumnDefinition.of(Types.NCHAR, "nvarchar(max)"));

                        add(ColumnDefinition.of(Types.VARCHAR, 0, "text"));
                        add(ColumnDefinition.of(Types.VARCHAR, 4000, "varchar($l)"));
                        add(ColumnDefinition.of(Types.VARCHAR, "varchar(max)"));

                        add(ColumnDefinition.of(Types.LONGVARCHAR, "text"));

                        add(ColumnDefinition.of(Types.NVARCHAR, 4000, "nvarchar($l)"));
                        add(ColumnDefinition.of(Types.NVARCHAR, "nvarchar(max)"));

                        add(ColumnDefinition.of(Types.LONGNVARCHAR, "ntext"));
                        add(ColumnDefinition.of(Types.CLOB, "varchar(max)"));
                        add(ColumnDefinition.of(Types.NCLOB, "nvarchar(max)"));

                        add(ColumnDefinition.of(Types.DATE, "date"));
                        add(ColumnDefinition.of(Types.TIME, "time"));
                        add(ColumnDefinition.of(Types.TIMESTAMP, "datetime2"));

                        add(ColumnDefinition.of(Types.OTHER, "varbinary(max)"));

                        add(ColumnDefinition.of(Types.SQLXML, "varchar(max)"));

                        // 以下负数类型码为驱动扩展的类型，不在 java.sql.Types 中
                        add(ColumnDefinition.of(-155, "datetime2")); //适配日期时间

                        add(ColumnDefinition.of(-151, "datetime2"));
                        add(ColumnDefinition.of(-150, "datetime2")); //适配日期时间

                        add(ColumnDefinition.of(-148, "double precision"));
                        add(ColumnDefinition.of(-146, "double precision"));

                        // These two are the only type codes in the table that carry a bound but no
                        // bound-free companion entry.
                        add(ColumnDefinition.of(-145, 40, "varchar($l)"));
                        add(ColumnDefinition.of(-156, 8016, "varchar($l)"));

                        add(ColumnDefinition.of(Types.ARRAY, "varchar(max)"));
                        add(ColumnDefinition.of(Types.STRUCT, "varchar(max)"));
                        add(ColumnDefinition.of(Types.JAVA_OBJECT, "varchar(max)"));
                    }};

                // Extension definitions come before the built-in ones in concat, and groupingBy
                // keeps encounter order within each list. So for a shared type code, the extension
                // entries lead the list handed to ColumnMapper.of.
                Map<Integer, List<ColumnDefinition>> collect = Stream.concat(customStream, baseColumns.stream())
                        .collect(Collectors.groupingBy(ColumnDefinition::getType));
                // groupingBy yields exactly one key per type code, so the builder never gets a
                // duplicate key, which would make ImmutableMap's build throw.
                ImmutableMap.Builder<Integer, ColumnMapper> builder = ImmutableMap.builder();
                collect.forEach((k, v) -> builder.put(k, ColumnMapper.of(k, v)));
                // The result replaces the inherited map field and cannot be modified afterwards.
                this.map = builder.build();
            }

            @Override
            protected void initFunction() throws SQLException {
                // Inherited functions are registered first, and extension functions after them.
                super.initFunction();
                List<ColumnDataFunctionPair> dataFunctionPairs = null;
                // Any failure from the extension manager is rethrown unchecked, because this
                // method declares only SQLException.
                try {
                    dataFunctionPairs = DBColumnTypeExtensionManager.get(SqlserverKey.KEY).columnDataFunctionMapper();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // Each pair is routed by which parts it has. Both function and consume go to
                // registerFunction, function alone goes to registerReaderFunction, and consume
                // alone goes to registerWriterFunction. A pair with neither is skipped.
                for (ColumnDataFunctionPair dataFunctionPair : dataFunctionPairs) {
                    if (dataFunctionPair.getFunction() != null) {
                        if (dataFunctionPair.getConsume() != null) {
                            registerFunction(dataFunctionPair.getFunction(), dataFunctionPair.getConsume(), dataFunctionPair.getTypes());
                        } else {
                            registerReaderFunction(dataFunctionPair.getFunction(), dataFunctionPair.getTypes());
                        }
                    } else {
                        if (dataFunctionPair.getConsume() != null) {
                            registerWriterFunction(dataFunctionPair.getConsume(), dataFunctionPair.getTypes());
                        }
                    }
                }
            }
        };
        // The type reader is replaced as well, with the stock SqlServerTypeReader.
        typeReader = new SqlServerTypeReader();
    }
}
