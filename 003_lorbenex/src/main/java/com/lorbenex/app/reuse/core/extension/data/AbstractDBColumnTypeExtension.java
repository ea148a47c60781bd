/*
 * Base for database column-type extensions that returns a new, empty collection from every mapping
 * method. A subclass then implements dbKey and overrides only the mappings it needs.
 */
package com.lorbenex.app.reuse.core.extension.data;

import com.fr.cbb.dialect.type.ColumnDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractDBColumnTypeExtension implements DBColumnTypeExtension {

    @Override
    public List<ColumnDefinition> columnMapper() {
        return new ArrayList<>();
    }

    @Override
    public Map<Integer, Integer> jdbcTypeMapper() {
        return new HashMap<>();
    }

    @Override
    public List<ColumnDataFunctionPair> columnDataFunctionMapper() throws Exception {
        return new ArrayList<>();
    }

    @Override
    public Set<Integer> notSupportMaskColumnType() {
        return new HashSet<>();
    }

    @Override
    public Set<Integer> notSupportColumnType() {
        return new HashSet<>();
    }

    @Override
    public String extensionKey() {
        // The key depends only on dbKey, so two extensions for the same database key report the
        // same extensionKey.
        return dbKey().getKey() + "DB_Column_Extension";
    }
}
