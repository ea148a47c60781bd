/*
 * Adds SQL Server handling for the geography, geometry, sql_variant and datetimeoffset codes. It
 * names the two spatial types for column definitions, maps four custom codes to other integer
 * codes, and pairs the spatial codes with the library's byte function. Unsupported-type sets come
 * from the base class, keyed by SqlserverKey.
 */
package com.talmeria.plugin.app.reuse.data.column.type;

import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.data.database.sqlserver.SqlserverKey;
import com.lorbenex.app.reuse.core.extension.data.ColumnDataFunctionPair;
import com.fr.cbb.dialect.type.ColumnDefinition;
import com.fr.cbb.dialect.utils.ColumnFunctionUtil;
import com.fr.third.guava.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SqlServerColumnTypeExtension extends BaseDBColumnTypeExtension {
    public static final SqlServerColumnTypeExtension KEY = new SqlServerColumnTypeExtension();

    @Override
    public DBKey dbKey() {
        return SqlserverKey.KEY;
    }

    /**
     * Binds the two spatial custom codes to their SQL Server type names, in a new mutable list on
     * each call.
     */
    public List<ColumnDefinition> columnMapper() {
        return new ArrayList<>(Arrays.asList(
                ColumnDefinition.of(SpecialCustomTypes.SqlserverCustomType.GEOGRAPHY, "geography"),
                ColumnDefinition.of(SpecialCustomTypes.SqlserverCustomType.GEOMETRY, "geometry")));
    }

    /**
     * Three non-date codes map to one value and DATETIMEOFFSET to another. Guava's builder throws
     * at build() on a duplicate key, so adding DATETIME2, which shares DATETIMEOFFSET's code,
     * would make this method fail.
     */
    public Map<Integer, Integer> jdbcTypeMapper() {
        ImmutableMap.Builder<Integer, Integer> builder = ImmutableMap.builder();
        return builder.put(SpecialCustomTypes.SqlserverCustomType.GEOGRAPHY, 6)
                .put(SpecialCustomTypes.SqlserverCustomType.GEOMETRY, 6)
                .put(SpecialCustomTypes.SqlserverCustomType.SQL_VARIANT, 6)
                .put(SpecialCustomTypes.SqlserverCustomType.DATETIMEOFFSET, 9)
                .build();
    }

    /**
     * Both spatial codes share one pair, so they are read and written through the same byte
     * conversion.
     */
    public List<ColumnDataFunctionPair> columnDataFunctionMapper() {
        return new ArrayList<>(Arrays.asList(
                new ColumnDataFunctionPair(ColumnFunctionUtil.BYTE_FUNCTION,
                        new int[]{SpecialCustomTypes.SqlserverCustomType.GEOGRAPHY,
                                SpecialCustomTypes.SqlserverCustomType.GEOMETRY})));
    }
}
