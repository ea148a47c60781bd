/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.data.Dictionary;

/**
 * A dictionary taken from a data set: a key column and a shown column.
 */
public class TableDataDictionary extends FormulaDisplayDictionary {

    private TableData tableData;

    public TableDataDictionary() {
    }

    public TableDataDictionary(TableData tableData, String keyColumnName, String valueColumnName) {
        this.tableData = tableData;
        setKeyColumnName(keyColumnName);
        setValueColumnName(valueColumnName);
    }

    public TableData getTableData() {
        return tableData;
    }

    public void setTableData(TableData tableData) {
        this.tableData = tableData;
    }
}
