/*
 * Holds the carousel bar chart's data bindings: category, value and target columns plus a sort
 * order. CarouselBarChart reads these when it builds data rows and the sort option. Here only the
 * sort is persisted, as a string attribute through readAttr and writeAttr.
 */
package com.fr.plugin.wysiwyg.chart.column.carouselbar;

import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.ColumnField;
import com.fr.plugin.wysiwyg.chart.type.SortType;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 轮播条形图的字段设置
 */
public class CarouselBarColumnFieldCollection extends AbstractColumnFieldCollection {

    /**
     * 分类字段
     */
    private ColumnField category = new ColumnField();

    /**
     * 指标字段
     */
    private ColumnField value = new ColumnField();

    /**
     * 目标字段
     */
    private ColumnField target = new ColumnField();

    /**
     * 排序方式
     */
    private SortType sort = SortType.ORDER;

    /**
     * A missing sort attribute keeps the current sort, which is ORDER for a new object. The string
     * is converted through SortType.parse.
     */
    protected void readAttr(XMLableReader reader) {
        this.setSort(
                SortType.parse(
                        reader.getAttrAsString("sort", sort.getSortType())
                )
        );
    }

    protected void writeAttr(XMLPrintWriter writer) {
        writer.attr("sort", this.getSort().getSortType());
    }


    @Override
    public int hashCode() {
        // All three column bindings and the sort are folded in, so changing any of them changes
        // the hash.
        return super.hashCode() + AssistUtils.hashCode(getCategory(), getValue(), getTarget(),
                getSort());
    }

    public ColumnField getCategory() {
        return category;
    }

    public void setCategory(ColumnField category) {
        this.category = category;
    }

    public ColumnField getValue() {
        return value;
    }

    public void setValue(ColumnField value) {
        this.value = value;
    }

    public ColumnField getTarget() {
        return target;
    }

    public void setTarget(ColumnField target) {
        this.target = target;
    }

    public SortType getSort() {
        return sort;
    }

    public void setSort(SortType sort) {
        this.sort = sort;
    }


}
