/*
 * Edits a KPI chart's dataset-based data: a display column, a name typed as text, a value column
 * and the summary function applied to it. fieldComponents and filedComboBoxes build all four
 * inputs lazily on first call and return the same instances afterwards. The bean methods then move
 * values between these inputs and a KPIColumnFieldCollection.
 */
package com.fr.plugin.wysiwyg.chart.designer.kpi;

import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.data.CalculateComboBox;
import com.fr.extended.chart.UIComboBoxWithNone;
import com.fr.plugin.wysiwyg.chart.kpi.KPIColumnFieldCollection;

import java.awt.Component;

public class KPITableDataPane extends AbstractDataSetFieldsPane<KPIColumnFieldCollection> {

    private UITextField name;
    private UIComboBoxWithNone display;
    private UIComboBox value;
    private CalculateComboBox summaryFunction;

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("FR-Plugin_Design_Display"),
                Toolkit.i18nText("FR-Plugin_Design_KPI_Name"),
                Toolkit.i18nText("FR-Plugin_Design_KPI_Value"),
                Toolkit.i18nText("Fine-Design_Chart_Summary_Method")
        };
    }

    @Override
    protected Component[] fieldComponents() {
        if (display == null) {
            display = new UIComboBoxWithNone();
            name = new UITextField();
            value = new UIComboBox();
            summaryFunction = new CalculateComboBox();
        }
        // The order matches fieldLabels, so display, name, value and summary method line up with
        // their labels.
        return new Component[]{display, name, value, summaryFunction};
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        // Builds all four fields if this runs first, so fieldComponents reuses them.
        if (display == null) {
            display = new UIComboBoxWithNone();
            name = new UITextField();
            value = new UIComboBox();
            summaryFunction = new CalculateComboBox();
        }
        // Only the two column pickers are returned; name is a text field, and summaryFunction is
        // handled through the function-field calls below.
        return new UIComboBox[]{display, value};
    }

    @Override
    public void populateBean(KPIColumnFieldCollection dataConf) {
        populateField(display, dataConf.getDisplay());
        name.setText(dataConf.getName());
        // value and summaryFunction are loaded together from the one value field, so the column
        // and its summary method stay paired.
        populateFunctionField(value, summaryFunction, dataConf.getValue());
    }

    @Override
    public KPIColumnFieldCollection updateBean() {
        KPIColumnFieldCollection dataConfig = new KPIColumnFieldCollection();
        updateField(display, dataConfig.getDisplay());
        dataConfig.setName(name.getText());
        // The chosen column and summary method are written back into the same value field of the
        // new collection.
        updateFunctionField(value, summaryFunction, dataConfig.getValue());
        return dataConfig;
    }
}
