/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.result.condition;

import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chartx.data.field.diff.AbstractColumnFieldCollectionWithSeries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The results of a chart's condition styles, as a JSON array the series colour processor writes
 * into. A condition style without a condition applies to every data point; the ones with a
 * condition are matched by the host's condition engine, which this stand-in has not.
 */
public class DataProcessor4ConditionResult extends com.fr.json.JSONArray {

    private com.fr.chart.chartglyph.ConditionCollection conditionCollection;
    private com.fr.chart.ChartWebParaProvider para;

    public DataProcessor4ConditionResult() {
    }

    public DataProcessor4ConditionResult(com.fr.chart.chartglyph.ConditionCollection arg0, com.fr.chart.ChartWebParaProvider arg1) {
        this.conditionCollection = arg0;
        this.para = arg1;
    }

    public com.fr.chart.ChartWebParaProvider getPara() {
        return para;
    }

    /** The processor of series colour conditions; none in this general result. */
    protected com.fr.chartx.result.condition.DataProcessor4SeriesColorConditionProvider createSeriesColorProcessor() {
        return null;
    }

    public void execute(com.fr.chartx.data.AbstractDataDefinition arg0) {
        DataProcessor4SeriesColorConditionProvider processor = createSeriesColorProcessor();
        if (processor == null || conditionCollection == null || arg0 == null) {
            return;
        }
        AbstractColumnFieldCollectionWithSeries fieldCollection = arg0.getColumnFieldCollection(AbstractColumnFieldCollectionWithSeries.class);
        List<Integer> allDataIndexes = new ArrayList<>();
        if (fieldCollection != null) {
            for (Map.Entry<Integer, List<Integer>> entry : fieldCollection.getSeriesIndexDataIndexMap().getFirst().entrySet()) {
                allDataIndexes.addAll(entry.getValue());
            }
        }
        for (int i = 0; i < conditionCollection.getConditionAttrSize(); i++) {
            ConditionAttr attr = conditionCollection.getConditionAttr(i);
            if (attr == null || attr.getCondition() != null) {
                continue;
            }
            for (int j = 0; j < attr.getDataSeriesConditionCount(); j++) {
                processor.prepareColorDataIndex(attr.getDataSeriesCondition(j), allDataIndexes);
            }
        }
        processor.execute(arg0);
    }
}
