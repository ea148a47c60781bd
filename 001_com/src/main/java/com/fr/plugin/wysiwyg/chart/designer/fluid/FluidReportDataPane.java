/*
 * Binds the fluid chart's KPI value and goal to formula panes when data comes from report cells.
 * Labels, components and formula panes are paired by position, value first and goal second.
 * populateBean copies both fields in, and updateBean returns a new FluidColumnFieldCollection
 * filled from them.
 */
package com.fr.plugin.wysiwyg.chart.designer.fluid;

import com.fr.design.chartx.fields.AbstractCellDataFieldsPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.fluid.FluidColumnFieldCollection;

import java.awt.Component;

public class FluidReportDataPane extends AbstractCellDataFieldsPane<FluidColumnFieldCollection> {

    private TinyFormulaPane value;
    private TinyFormulaPane goal;

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("FR-Plugin_Design_KPI_Value"),
                Toolkit.i18nText("FR-Plugin_Design_Goal_Value")
        };
    }

    @Override
    protected Component[] fieldComponents() {

        // Whichever of fieldComponents and formulaPanes runs first creates both panes, so both
        // methods hand back the same two instances.
        if (value == null) {
            value = new DefaultTinyFormulaPane();
            goal = new DefaultTinyFormulaPane();
        }

        return new Component[]{
                value, goal
        };
    }


    @Override
    protected TinyFormulaPane[] formulaPanes() {
        if (value == null) {
            value = new DefaultTinyFormulaPane();
            goal = new DefaultTinyFormulaPane();
        }
        return new TinyFormulaPane[]{
                value, goal
        };
    }

    @Override
    public void populateBean(FluidColumnFieldCollection dataConf) {
        populateField(value, dataConf.getValue());
        populateField(goal, dataConf.getGoal());
    }

    @Override
    public FluidColumnFieldCollection updateBean() {
        // Each call builds a new collection, and updateField fills its existing value and goal
        // fields rather than replacing them.
        FluidColumnFieldCollection dataConfig = new FluidColumnFieldCollection();
        updateField(value, dataConfig.getValue());
        updateField(goal, dataConfig.getGoal());
        return dataConfig;
    }
}
