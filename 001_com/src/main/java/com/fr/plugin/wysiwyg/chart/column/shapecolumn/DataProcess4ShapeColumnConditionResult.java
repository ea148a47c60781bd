/*
 * Condition-result processor for shape columns that swaps in the shape-column series color
 * processor; everything else comes from DataProcessor4ConditionResult.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chartx.result.condition.DataProcessor4ConditionResult;
import com.fr.chartx.result.condition.DataProcessor4SeriesColorConditionProvider;

public class DataProcess4ShapeColumnConditionResult extends DataProcessor4ConditionResult {
    public DataProcess4ShapeColumnConditionResult(ConditionCollection conditionCollection, ChartWebParaProvider para) {
        super(conditionCollection, para);
    }

    @Override
    protected DataProcessor4SeriesColorConditionProvider createSeriesColorProcessor() {
        // This result object is passed as the processor's output array, so the per-series color
        // entries it builds are appended here.
        return new DataProcessor4ShapeColumnSeriesColorCondition(this);
    }
}
