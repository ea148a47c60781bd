/*
 * Edits a meter chart's dataset-based data through three column pickers for display, value and
 * goal. fieldComponents and filedComboBoxes build them lazily on first call and return the same
 * instances afterwards. populateBean and updateBean then copy between them and a
 * MeterColumnFieldCollection.
 */
package com.fr.plugin.wysiwyg.chart.designer.meter;

import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIComboBoxDefaultAuto;
import com.fr.plugin.wysiwyg.chart.meter.MeterColumnFieldCollection;

import java.awt.Component;

public class MeterTableDataPane extends AbstractDataSetFieldsPane<MeterColumnFieldCollection> {

    private UIComboBox display;
    private UIComboBox value;
    /**
     * goal uses UIComboBoxDefaultAuto while display and value use plain UIComboBox; all three are
     * still returned as field combo boxes.
     */
    private UIComboBoxDefaultAuto goal;

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("FR-Plugin_Design_Display"),
                Toolkit.i18nText("FR-Plugin_Design_KPI_Value"),
                Toolkit.i18nText("FR-Plugin_Design_Goal_Value")
        };
    }

    @Override
    protected Component[] fieldComponents() {
        if (display == null) {
            display = new UIComboBox();
            value = new UIComboBox();
            goal = new UIComboBoxDefaultAuto();
        }
        return new Component[]{display, value, goal};
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        if (display == null) {
            display = new UIComboBox();
            value = new UIComboBox();
            goal = new UIComboBoxDefaultAuto();
        }
        return new UIComboBox[]{display, value, goal};
    }

    @Override
    public void populateBean(MeterColumnFieldCollection dataConf) {
        populateField(display, dataConf.getDisplay());
        populateField(value, dataConf.getValue());
        // The goal is loaded through populateField like the others, though updateBean writes it
        // differently.
        populateField(goal, dataConf.getGoal());
    }

    @Override
    public MeterColumnFieldCollection updateBean() {
        MeterColumnFieldCollection dataConfig = new MeterColumnFieldCollection();
        updateField(display, dataConfig.getDisplay());
        updateField(value, dataConfig.getValue());
        // Only the field name is set on the goal, taken as the selected string, instead of the
        // updateField call used for display and value.
        dataConfig.getGoal().setFieldName(goal.getSelectedString());
        return dataConfig;
    }
}
