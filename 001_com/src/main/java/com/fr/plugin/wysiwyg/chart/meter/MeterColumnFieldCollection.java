/*
 * Holds the three data columns a meter reads: the label for each row, the measured value, and an
 * optional goal that sets the maximum scale. The goal defaults to the SELECTED_AUTO marker with an
 * empty value list, which MeterChart.addDataJSON treats as automatic and so leaves out the goal
 * column. Equality and hashing add all three columns to the base class result.
 */
package com.fr.plugin.wysiwyg.chart.meter;

import com.fr.chartx.data.field.ColumnField;
import com.fr.plugin.wysiwyg.chart.dataconfig.ColumnFieldCollectionWithIntervalTime;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;

/**
 * @Description: 基础仪表盘数据列集合
 **/
public class MeterColumnFieldCollection extends ColumnFieldCollectionWithIntervalTime {
    private ColumnField display;
    private ColumnField value;
    private ColumnField goal;

    public MeterColumnFieldCollection() {
        this.display = new ColumnField();
        this.value = new ColumnField();
        this.goal = new ColumnField("SELECTED_AUTO", new ArrayList());
    }

    public ColumnField getDisplay() {
        return display;
    }

    public void setDisplay(ColumnField display) {
        this.display = display;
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

    /**
     * Each column is cloned on its own, so edits to the copy's columns do not reach this
     * collection.
     */
    @Override
    public MeterColumnFieldCollection clone() throws CloneNotSupportedException {
        MeterColumnFieldCollection dataConfig = (MeterColumnFieldCollection) super.clone();
        dataConfig.setDisplay(this.getDisplay().clone());
        dataConfig.setValue(this.getValue().clone());
        dataConfig.setGoal(this.getGoal().clone());
        return dataConfig;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(new Object[]{this.getDisplay(), this.getValue(), this.getGoal()});
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof MeterColumnFieldCollection
                && AssistUtils.equals(this.getDisplay(), ((MeterColumnFieldCollection) obj).getDisplay())
                && AssistUtils.equals(this.getValue(), ((MeterColumnFieldCollection) obj).getValue())
                && AssistUtils.equals(this.getGoal(), ((MeterColumnFieldCollection) obj).getGoal());
    }
}
