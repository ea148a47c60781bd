/*
 * Collects shape-column color conditions with the data indices each one matched, then marks every
 * series whose data all fall inside a condition's indices. prepareColorDataIndex must run for the
 * conditions before execute; with no recorded ShapeColumnColor, execute adds nothing. For each
 * match execute appends an object holding the series index to the shared result array, and the
 * condition then adds its own attributes to that object.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.chart.base.DataSeriesCondition;
import com.fr.chartx.data.AbstractDataDefinition;
import com.fr.chartx.data.field.diff.AbstractColumnFieldCollectionWithSeries;
import com.fr.chartx.data.result.ChartDataProcessor;
import com.fr.chartx.result.condition.DataProcessor4SeriesColorConditionProvider;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataProcessor4ShapeColumnSeriesColorCondition implements ChartDataProcessor<AbstractDataDefinition>,
        DataProcessor4SeriesColorConditionProvider {

    /**
     * Keyed by condition; the list holds the data indices that condition was recorded for.
     */
    private Map<ShapeColumnColor, List<Integer>> shapeColumnColorListMap = new HashMap<ShapeColumnColor, List<Integer>>();
    private JSONArray result;

    public DataProcessor4ShapeColumnSeriesColorCondition(JSONArray result) {
        this.result = result;
    }

    /**
     * 条件属性初始化一些数据
     *
     * @param dataSeriesCondition 条件
     * @param dataIndexList       数据所在的索引
     */
    public void prepareColorDataIndex(DataSeriesCondition dataSeriesCondition, List<Integer> dataIndexList) {
        if (dataSeriesCondition instanceof ShapeColumnColor) {
            // Conditions of any other type are ignored.
            ToJSONUtils.putIndexList2Map(shapeColumnColorListMap, (ShapeColumnColor) dataSeriesCondition, dataIndexList);
        }
    }

    @Override
    public void execute(AbstractDataDefinition dataDefinition) {
        // Only definitions whose column fields carry series are handled; for any other definition
        // nothing is added.
        AbstractColumnFieldCollectionWithSeries fieldCollection = dataDefinition.getColumnFieldCollection(AbstractColumnFieldCollectionWithSeries.class);
        if (fieldCollection == null) {
            return;
        }
        //获得条件集里的颜色
        if (shapeColumnColorListMap.size() == 0) {
            return;
        }
        // Only the first map of the pair is used: series index to that series' data indices.
        Map<Integer, List<Integer>> indexMap = fieldCollection.getSeriesIndexDataIndexMap().getFirst();
        for (Map.Entry<Integer, List<Integer>> indexEntry : indexMap.entrySet()) {
            List<Integer> dataIndexList = indexEntry.getValue();
            int seriesIndex = indexEntry.getKey();
            putShapeColumnColorResult(dataIndexList, seriesIndex);
        }
    }

    private void putShapeColumnColorResult(List<Integer> dataIndexList, int seriesIndex) {
        if (shapeColumnColorListMap.size() == 0) {
            return;
        }
        for (Map.Entry<ShapeColumnColor, List<Integer>> colorListEntry : shapeColumnColorListMap.entrySet()) {
            List<Integer> dataIndexInCondition = colorListEntry.getValue();
            // Example: series 2 with data indices [3, 4] and a condition holding [1, 3, 4, 5]
            // matches. A series with an empty index list matches every condition, and a series
            // matching two conditions gets two entries.
            if (dataIndexInCondition.containsAll(dataIndexList)) {
                //满足条件的添加进去
                JSONObject condition = new JSONObject().put("seriesIndex", seriesIndex);
                result.put(condition);
                ShapeColumnColor columnColor = colorListEntry.getKey();
                // The condition fills the object already placed in result; no para is passed.
                columnColor.addAttributeConfig(null, condition);
            }
        }
    }
}
