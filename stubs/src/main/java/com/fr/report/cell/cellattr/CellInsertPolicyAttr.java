/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr;

/**
 * What a new row gets in this cell when a row is inserted while filling in.
 */
public class CellInsertPolicyAttr {

    private Object defaultInsertValue;

    public Object getDefaultInsertValue() {
        return defaultInsertValue;
    }

    public void setDefaultInsertValue(Object defaultInsertValue) {
        this.defaultInsertValue = defaultInsertValue;
    }
}
