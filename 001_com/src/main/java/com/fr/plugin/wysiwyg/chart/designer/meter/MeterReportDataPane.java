/*
 * Edits a meter chart's cell-based data through three formula panes for display, value and goal.
 * fieldComponents or formulaPanes, whichever runs first, creates the panes. populateBean and
 * updateBean then copy between them and a MeterColumnFieldCollection, so one of the two getters
 * must run before the bean methods.
 */
package com.fr.plugin.wysiwyg.chart.designer.meter;

import com.fr.design.chartx.fields.AbstractCellDataFieldsPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.meter.MeterColumnFieldCollection;

import java.awt.Component;

public class MeterReportDataPane extends AbstractCellDataFieldsPane<MeterColumnFieldCollection> {

    private TinyFormulaPane display;
    private TinyFormulaPane value;
    private TinyFormulaPane goal;

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("FR-Plugin_Design_Display"),
                Toolkit.i18nText("FR-Plugin_Design_KPI_Value"),
                Toolkit.i18nText("FR-Plugin_Design_Goal_Value"),
        };
    }

    @Override
    protected Component[] fieldComponents() {
        // display is the creation flag, so the three panes are built once and shared by both
        // getters.
        if (display == null) {
            display = new DefaultTinyFormulaPane();
            value = new DefaultTinyFormulaPane();
            goal = new DefaultTinyFormulaPane();
        }
        return new Component[]{display, value, goal};
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        if (display == null) {
            display = new DefaultTinyFormulaPane();
            value = new DefaultTinyFormulaPane();
            goal = new DefaultTinyFormulaPane();
        }
        // Every input here is a formula pane, so all three are returned in label order.
        return new TinyFormulaPane[]{display, value, goal};
    }

    @Override
    public void populateBean(MeterColumnFieldCollection dataConf) {
        populateField(display, dataConf.getDisplay());
        populateField(value, dataConf.getValue());
        populateField(goal, dataConf.getGoal());
    }

    @Override
    public MeterColumnFieldCollection updateBean() {
        MeterColumnFieldCollection dataConfig = new MeterColumnFieldCollection();
        // Each field object of the new collection is filled in place; no setter is used.
        updateField(display, dataConfig.getDisplay());
        updateField(value, dataConfig.getValue());
        updateField(goal, dataConfig.getGoal());
        return dataConfig;
    }
}
