/*
 * Binds the fluid chart's KPI value and goal to dataset columns. A plain UIComboBox is used for
 * the value and a UIComboBoxDefaultAuto for the goal, paired by position with the two labels.
 * populateBean selects both fields, and updateBean builds a new collection from the selections.
 */
package com.fr.plugin.wysiwyg.chart.designer.fluid;

import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIComboBoxDefaultAuto;
import com.fr.plugin.wysiwyg.chart.fluid.FluidColumnFieldCollection;

import java.awt.Component;

public class FluidTableDataPane extends AbstractDataSetFieldsPane<FluidColumnFieldCollection> {

    private UIComboBox value;
    private UIComboBoxDefaultAuto goal;

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("FR-Plugin_Design_KPI_Value"),
                Toolkit.i18nText("FR-Plugin_Design_Goal_Value")
        };
    }

    @Override
    protected Component[] fieldComponents() {
        // Lazy creation is shared with filedComboBoxes, so both methods return the same two combo
        // boxes whichever runs first.
        if(null == value){
            value = new UIComboBox();
            goal = new UIComboBoxDefaultAuto();
        }
        return new Component[]{
                value, goal
        };
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        if(null == value){
            value = new UIComboBox();
            goal = new UIComboBoxDefaultAuto();
        }
        return new UIComboBox[]{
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
        FluidColumnFieldCollection dataConfig = new FluidColumnFieldCollection();
        updateField(value, dataConfig.getValue());
        // The goal skips updateField and takes the box's selected string directly as its field
        // name.
        dataConfig.getGoal().setFieldName(goal.getSelectedString());
        return dataConfig;
    }
}
