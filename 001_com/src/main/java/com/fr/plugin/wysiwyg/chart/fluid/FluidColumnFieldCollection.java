/*
 * Data configuration for the water-flow chart: a value column and a goal column, on top of the
 * interval time kept by the base class. The goal starts as "SELECTED_AUTO" with an empty list,
 * which FluidChart treats as an automatic goal and so writes no goal array. The XML attribute
 * methods only delegate to the base class, while clone, equals and hashCode cover both columns.
 */
package com.fr.plugin.wysiwyg.chart.fluid;

import com.fr.chartx.data.field.ColumnField;
import com.fr.plugin.wysiwyg.chart.dataconfig.ColumnFieldCollectionWithIntervalTime;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;

/**
 *后台只维护了值和目标两个选择数据列
 */
public class FluidColumnFieldCollection extends ColumnFieldCollectionWithIntervalTime {
    private ColumnField value;
    private ColumnField goal;//目标

    public FluidColumnFieldCollection() {
        super();
        // The value column starts empty, while the goal column is preset to the automatic marker.
        value = new ColumnField();
        goal = new ColumnField("SELECTED_AUTO", new ArrayList<Object>());
    }

    public ColumnField getValue() {
        return value;
    }

    public void setValue(ColumnField value) {
        this.value = value;
    }

    public ColumnField getGoal() {
        return goal;
    }

    public void setGoal(ColumnField goal) {
        this.goal = goal;
    }

    @Override
    protected void readAttr(XMLableReader xmLableReader) {
        super.readAttr(xmLableReader);
    }

    @Override
    protected void writeAttr(XMLPrintWriter xmlPrintWriter) {
        super.writeAttr(xmlPrintWriter);
    }

    @Override
    public FluidColumnFieldCollection clone() throws CloneNotSupportedException {
        FluidColumnFieldCollection dataConfig = (FluidColumnFieldCollection) super.clone();
        // Both columns are cloned so the copy gets its own ColumnField objects.
        dataConfig.setValue(getValue().clone());
        dataConfig.setGoal(getGoal().clone());
        return dataConfig;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(getValue(), getGoal());
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when the base fields match, the other object is a FluidColumnFieldCollection,
        // and both its value and goal columns match.
        return super.equals(obj) && obj instanceof FluidColumnFieldCollection
                && AssistUtils.equals(getValue(), ((FluidColumnFieldCollection) obj).getValue())
                && AssistUtils.equals(getGoal(), ((FluidColumnFieldCollection) obj).getGoal());
    }
}
