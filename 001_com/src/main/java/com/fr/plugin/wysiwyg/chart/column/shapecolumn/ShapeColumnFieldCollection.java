/*
 * A column field set for shape column charts that adds a category field to the series and value
 * fields of its parent. It answers category-based condition lookups for each data row, caching
 * category positions between calls.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.chartx.data.annotations.KeyField;
import com.fr.chartx.data.field.ColumnField;
import com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue;
import com.fr.plugin.chart.type.ConditionKeyType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShapeColumnFieldCollection extends ColumnFieldCollectionWithSeriesValue {
    /**
     * 分类字段
     */
    @KeyField
    private ColumnField category = new ColumnField();

    /**
     * 修饰符为transient, 不参与序列化
     */
    private transient Map<Object, Integer> cateMap = new HashMap<Object, Integer>();


    public ColumnField getCategory() {
        return this.category;
    }

    public void setCategory(ColumnField category) {
        this.category = category;
    }

    @Override
    public Object getConditionResult(int index, ConditionKeyType condition) {
        switch (condition) {
            case CATEGORY_INDEX:
                Object cate = getResultData(getCategory().uuid(), index);
                // Returns a 1-based index: the position from getIndex plus one, so a position of 0
                // becomes 1.
                return getIndex(cateMap, cate) + 1;
            case CATEGORY_NAME:
                return getResultData(getCategory().uuid(), index);
            default:
                return super.getConditionResult(index, condition);

        }
    }

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        super.clearCache();
        this.cateMap = new HashMap<Object, Integer>();
    }

    /**
     * Exposes the inherited allFields result publicly.
     */
    public List<ColumnField> compatibleAllFields() {
        return allFields();
    }

}
