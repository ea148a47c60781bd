/*
 * Holds the settings of one result column: the source column by name or, when the name is empty,
 * by index; its summary function and group flag; and, for formula columns, the formula and the
 * position of the borrowed column.
 */
package com.fr.plugin.wysiwyg.web.compute.dataset;

import com.fr.data.util.function.DataFunction;

public class DatasetColumnInfo {
    private String columnName = null;
    /**
     * -1 means no index, and DatasetColumnFieldCollection matches by index only when the value is
     * non-negative.
     */
    private int columnIndex = -1;
    private String formula = null;
    /**
     * Stays -1 unless the info was rebuilt from the column at this position to carry a formula.
     */
    private int operatorIndex = -1;
    private DataFunction dataFunction = null;
    private boolean isInGroup = false;

    public DatasetColumnInfo(String columnName, DataFunction dataFunction, boolean isInGroup) {
        this.columnName = columnName;
        this.dataFunction = dataFunction;
        this.isInGroup = isInGroup;
    }

    public String getColumnName() {
        return columnName;
    }

    public DataFunction getDataFunction() {
        return dataFunction;
    }

    public boolean isInGroup() {
        return isInGroup;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public int getOperatorIndex() {
        return operatorIndex;
    }

    public void setOperatorIndex(int operatorIndex) {
        this.operatorIndex = operatorIndex;
    }
}
