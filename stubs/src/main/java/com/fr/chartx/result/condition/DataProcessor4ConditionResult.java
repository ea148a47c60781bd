/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.result.condition;


public class DataProcessor4ConditionResult {
    public DataProcessor4ConditionResult() {
    }

    public DataProcessor4ConditionResult(com.fr.chart.chartglyph.ConditionCollection arg0, com.fr.chart.ChartWebParaProvider arg1) {
    }

    protected com.fr.chartx.result.condition.DataProcessor4SeriesColorConditionProvider createSeriesColorProcessor() {
        return null;
    }

    public void execute(com.fr.chartx.data.AbstractDataDefinition arg0) {
    }
}
