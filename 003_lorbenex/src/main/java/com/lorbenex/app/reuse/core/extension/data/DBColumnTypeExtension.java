/*
 * Contract for a per-database extension: its database key, column definitions, an
 * integer-to-integer type mapping, value read/write handlers, and the type codes that cannot be
 * masked or are not supported.
 */
package com.lorbenex.app.reuse.core.extension.data;

import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.extension.ExtensionPoint;
import com.fr.cbb.dialect.type.ColumnDefinition;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DBColumnTypeExtension extends ExtensionPoint {

    DBKey dbKey();

    List<ColumnDefinition> columnMapper();

    Map<Integer, Integer> jdbcTypeMapper();

    List<ColumnDataFunctionPair> columnDataFunctionMapper() throws Exception;

    Set<Integer> notSupportMaskColumnType();

    Set<Integer> notSupportColumnType();
}
