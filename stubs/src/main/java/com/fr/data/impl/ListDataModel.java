/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * A data model held in memory: column names and rows of values.
 */
public class ListDataModel implements DataModel {

    private final List<String> columnNames;
    private final List<List<Object>> rows;

    public ListDataModel(List<String> columnNames, List<List<Object>> rows) {
        this.columnNames = new ArrayList<>(columnNames);
        this.rows = rows;
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int column) throws TableDataException {
        if (column < 0 || column >= columnNames.size()) {
            throw new TableDataException("No column " + column);
        }
        return columnNames.get(column);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(int row, int column) throws TableDataException {
        if (row < 0 || row >= rows.size()) {
            throw new TableDataException("No row " + row);
        }
        List<Object> r = rows.get(row);
        return column < r.size() ? r.get(column) : null;
    }
}
