/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.data;

/**
 * A value bound to a column of a data set.
 */
public class DataBinding {

    private String dataSourceName;
    private String dataBindingKey;

    public DataBinding() {
    }

    public DataBinding(String dataSourceName, String dataBindingKey) {
        this.dataSourceName = dataSourceName;
        this.dataBindingKey = dataBindingKey;
    }

    /** Whether both the data set and the column are named. */
    public boolean validate() {
        return dataSourceName != null && !dataSourceName.isEmpty() && dataBindingKey != null && !dataBindingKey.isEmpty();
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getDataBindingKey() {
        return dataBindingKey;
    }

    public void setDataBindingKey(String dataBindingKey) {
        this.dataBindingKey = dataBindingKey;
    }
}
