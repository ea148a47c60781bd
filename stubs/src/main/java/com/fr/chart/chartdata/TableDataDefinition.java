/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartdata;


/**
 * A chart data definition that takes its values from a data set (table data).
 */
public class TableDataDefinition extends com.fr.base.chart.chartdata.BaseTableDefinition {
    private com.fr.base.TableData tableData;

    public com.fr.base.TableData getTableData() {
        return tableData;
    }

    public void setTableData(com.fr.base.TableData tableData) {
        this.tableData = tableData;
    }

    /** Runs the data set and builds the chart data from its model (createChartData). */
    public com.fr.base.chart.chartdata.ChartData calcu4ChartData(com.fr.script.Calculator calculator,
                                                               com.fr.base.chart.chartdata.model.DataProcessor dataProcessor) {
        com.fr.base.TableData data = getTableData();
        if (data == null) {
            return null;
        }
        com.fr.general.data.DataModel model = data.createDataModel(calculator);
        java.util.List<com.fr.general.data.DataModel> models = new java.util.ArrayList<com.fr.general.data.DataModel>();
        if (model != null) {
            models.add(model);
        }
        setDataModelList(models);
        return model == null ? null : createChartData(model, dataProcessor);
    }

    /** The chart data of a model; the kinds of definition build it, this general one has none. */
    public com.fr.base.chart.chartdata.ChartData createChartData(com.fr.general.data.DataModel resultSet,
                                                               com.fr.base.chart.chartdata.model.DataProcessor dataProcessor) {
        return null;
    }
}
