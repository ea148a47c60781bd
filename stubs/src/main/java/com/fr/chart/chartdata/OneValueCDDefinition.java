/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartdata;


public class OneValueCDDefinition {
    public void setCategoryName(String arg0) {
    }

    public void setSeriesColumnName(String arg0) {
    }

    public void setValueColumnName(String arg0) {
    }

    public void setDataFunction(com.fr.data.util.function.NoneFunction arg0) {
    }

    public Object getTableData() {
        return null;
    }
}
