/*
 * Edits a KPI chart's cell-based data through three inputs: formula panes for display and value,
 * and a plain text field for the name. Whichever of fieldComponents or formulaPanes runs first
 * creates the inputs. populateBean and updateBean then read and write those inputs, so one of the
 * two getters must run before either bean method.
 */
package com.fr.plugin.wysiwyg.chart.designer.kpi;

import com.fr.design.chartx.fields.AbstractCellDataFieldsPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.kpi.KPIColumnFieldCollection;

import java.awt.Component;

public class KPIReportDataPane extends AbstractCellDataFieldsPane<KPIColumnFieldCollection> {

    private TinyFormulaPane display;
    private UITextField name;
    private TinyFormulaPane value;

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("FR-Plugin_Design_Display"),
                Toolkit.i18nText("FR-Plugin_Design_KPI_Name"),
                Toolkit.i18nText("FR-Plugin_Design_KPI_Value")
        };
    }

    @Override
    protected Component[] fieldComponents() {
        // display doubles as the creation flag, so all three inputs are built together once and
        // both getters return the same instances.
        if (display == null) {
            display = new DefaultTinyFormulaPane();
            name = new UITextField();
            value = new DefaultTinyFormulaPane();
        }
        return new Component[]{display, name, value};
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        if (display == null) {
            display = new DefaultTinyFormulaPane();
            name = new UITextField();
            value = new DefaultTinyFormulaPane();
        }
        // name is left out because it is a plain text field, not a formula pane.
        return new TinyFormulaPane[]{display, value};
    }

    @Override
    public void populateBean(KPIColumnFieldCollection dataConf) {
        populateField(display, dataConf.getDisplay());
        name.setText(dataConf.getName());
        populateField(value, dataConf.getValue());
    }

    @Override
    public KPIColumnFieldCollection updateBean() {
        KPIColumnFieldCollection dataConfig = new KPIColumnFieldCollection();
        // Fills the field objects held by the fresh collection instead of replacing them; only
        // name goes through a setter.
        updateField(display, dataConfig.getDisplay());
        dataConfig.setName(name.getText());
        updateField(value, dataConfig.getValue());
        return dataConfig;
    }
}
