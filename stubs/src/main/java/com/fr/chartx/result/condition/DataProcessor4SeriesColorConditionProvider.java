/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.result.condition;


/** Turns the colour conditions of a chart's series into results. */
public interface DataProcessor4SeriesColorConditionProvider {

    /** Takes a condition style with the indexes of the data points it applies to. */
    void prepareColorDataIndex(com.fr.chart.base.DataSeriesCondition dataSeriesCondition, java.util.List<Integer> dataIndexList);

    /** Writes the results for the data of the definition. */
    void execute(com.fr.chartx.data.AbstractDataDefinition dataDefinition);
}
