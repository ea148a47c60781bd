/*
 * Holds the arc column chart's data settings: a category column marked as the key field, a value
 * column, and a sort type that starts as ORDER. Only the sort is stored as an XML attribute here.
 */
package com.fr.plugin.wysiwyg.chart.column.arccolumn;

import com.fr.chartx.data.annotations.KeyField;
import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.ColumnField;
import com.fr.plugin.wysiwyg.chart.type.SortType;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class ArcColumnFieldCollection extends AbstractColumnFieldCollection {
    /**
     * 分类列信息
     */
    @KeyField
    private ColumnField category = new ColumnField();
    /**
     *
     * 数据列信息
     */
    private ColumnField value = new ColumnField();

    private SortType sort = SortType.ORDER;

    public ArcColumnFieldCollection() {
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
    public SortType getSort() {
        return sort;
    }

    public void setSort(SortType sort) {
        this.sort = sort;
    }

    protected void readAttr(XMLableReader reader) {
        // When the sort attribute is absent, the current sort's string serves as the fallback, so
        // the field keeps its present value, which is ORDER on a new instance.
        setSort(SortType.parse(reader.getAttrAsString("sort", sort.getSortType())));
    }

    protected void writeAttr(XMLPrintWriter writer) {
        writer.attr("sort", getSort().getSortType());
    }

    public int hashCode() {
        // Combines the parent's hash with both columns and the sort type.
        return super.hashCode() + AssistUtils.hashCode(new Object[]{this.getCategory(), this.getValue(), this.getSort()});
    }

}
