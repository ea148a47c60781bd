/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.write.config;

/**
 * A column written on submit and the value written to it.
 */
public class ColumnConfig {

    private String columnName;
    private Object columnValue;
    private boolean key;

    public ColumnConfig() {
    }

    public ColumnConfig(String columnName, Object columnValue, boolean key) {
        this.columnName = columnName;
        this.columnValue = columnValue;
        this.key = key;
    }

    public String getColumnName() {
        return columnName;
    }

    public Object getColumnValue() {
        return columnValue;
    }

    public boolean isKey() {
        return key;
    }
}
