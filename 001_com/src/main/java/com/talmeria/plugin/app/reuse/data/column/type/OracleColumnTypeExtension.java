/*
 * Supplies Oracle-specific type handling: a fixed map from Oracle custom type codes to other
 * integer codes, and one byte-function pairing for a list of column codes. Both methods build
 * their result anew on each call. Unsupported-type sets come from the base class, keyed by
 * OracleKey.
 */
package com.talmeria.plugin.app.reuse.data.column.type;

import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.data.database.oracle.OracleKey;
import com.lorbenex.app.reuse.core.extension.data.ColumnDataFunctionPair;
import com.fr.cbb.dialect.utils.ColumnFunctionUtil;
import com.fr.third.guava.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OracleColumnTypeExtension extends BaseDBColumnTypeExtension {
    public static final OracleColumnTypeExtension KEY = new OracleColumnTypeExtension();

    @Override
    public DBKey dbKey() {
        return OracleKey.KEY;
    }

    /**
     * Builds an immutable map keyed by OracleCustomType codes, in which three time-related codes
     * share one target value. Guava's builder throws at build() on a duplicate key, so each code
     * may appear only once.
     */
    public Map<Integer, Integer> jdbcTypeMapper() {
        ImmutableMap.Builder<Integer, Integer> builder = ImmutableMap.builder();
        return builder
                .put(SpecialCustomTypes.OracleCustomType.INTERVALDAYTOSECOND, 9)
                .put(SpecialCustomTypes.OracleCustomType.TIMESTAMPTZ, 9)
                .put(SpecialCustomTypes.OracleCustomType.TIMESTAMPLTZ, 9)
                .put(SpecialCustomTypes.OracleCustomType.BINARY_FLOAT, 3)
                .put(SpecialCustomTypes.OracleCustomType.BINARY_DOUBLE, 5)
                .build();
    }

    /**
     * Returns a new mutable list holding one pair, which applies the library's byte function to
     * the listed codes.
     */
    public List<ColumnDataFunctionPair> columnDataFunctionMapper() {
        return new ArrayList<>(Arrays.asList(
                new ColumnDataFunctionPair(ColumnFunctionUtil.BYTE_FUNCTION,
                        new int[]{SpecialCustomTypes.SqlserverCustomType.GEOGRAPHY,
                                SpecialCustomTypes.SqlserverCustomType.GEOMETRY})));
    }
}
