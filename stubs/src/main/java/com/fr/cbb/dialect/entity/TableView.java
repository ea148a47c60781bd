/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.entity;

import com.fr.cbb.dialect.type.value.ValueWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a query: its columns and its rows of values.
 */
public class TableView {

    private final List<Column> columns;
    private final List<List<ValueWrapper>> values;

    public TableView(List<Column> columns, List<List<ValueWrapper>> values) {
        this.columns = columns == null ? new ArrayList<>() : columns;
        this.values = values == null ? new ArrayList<>() : values;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public List<List<ValueWrapper>> getValues() {
        return values;
    }
}
