/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class ExtendedTableDataSet extends com.fr.chart.chartdata.TableDataDefinition implements DataSet {

    private com.fr.extended.chart.AbstractDataConfig dataConfig;

    public com.fr.extended.chart.AbstractDataConfig getDataConfig() {
        return dataConfig;
    }

    public void setDataConfig(com.fr.extended.chart.AbstractDataConfig dataConfig) {
        this.dataConfig = dataConfig;
    }


    private com.fr.base.TableData tableData;

    public com.fr.base.TableData getTableData() {
        return tableData;
    }

    public void setTableData(com.fr.base.TableData tableData) {
        this.tableData = tableData;
    }
}
