/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class ExtendedReportDataSet extends com.fr.base.chart.chartdata.TopDefinitionProvider implements DataSet {

    private com.fr.extended.chart.AbstractDataConfig dataConfig;

    public com.fr.extended.chart.AbstractDataConfig getDataConfig() {
        return dataConfig;
    }

    public void setDataConfig(com.fr.extended.chart.AbstractDataConfig dataConfig) {
        this.dataConfig = dataConfig;
    }

    /** The chart data of the report cells; the stand-in holds no report cells, so there is none. */
    public com.fr.base.chart.chartdata.ChartData createChartData(com.fr.script.Calculator calculator) {
        return null;
    }
}
