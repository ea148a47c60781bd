/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.config.holder.Conf;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * A data set kept in the template itself: columns with their classes, and rows of values.
 */
public class EmbeddedTableData extends TableData {

    private static final long serialVersionUID = 1L;

    private final List<String> columnNames = new ArrayList<>();
    private final List<Class> columnClasses = new ArrayList<>();
    private final Conf<RowDataWrapper> rowDataConf = new Conf<>(new RowDataWrapper());

    public void addColumn(String name, Class type) {
        columnNames.add(name);
        columnClasses.add(type == null ? String.class : type);
    }

    public void addRow(List<?> row) {
        rowDataConf.get().getRowData().add(new ArrayList<Object>(row));
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(int index) {
        return columnNames.get(index);
    }

    public Class getColumnClass(int index) {
        return getColumnClass().get(index);
    }

    public List<Class> getColumnClass() {
        return columnClasses;
    }

    public int getRowCount() {
        return rowDataConf.get().getRowData().size();
    }

    public Conf<RowDataWrapper> getRowDataConf() {
        return rowDataConf;
    }

    @Override
    @SuppressWarnings("unchecked")
    public DataModel createDataModel(Calculator calculator) {
        List<List<Object>> rows = new ArrayList<>();
        for (Object row : rowDataConf.get().getRowData()) {
            rows.add(row instanceof List ? (List<Object>) row : new ArrayList<>());
        }
        return new ListDataModel(columnNames, rows);
    }
}
