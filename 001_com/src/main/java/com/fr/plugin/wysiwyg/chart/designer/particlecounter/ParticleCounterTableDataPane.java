/*
 * Edits the particle counter's dataset data: a typed title and a count column picked from a combo
 * box, read from and written to a ParticleCounterColumnFieldCollection. Labels and components
 * share the same order, title then count.
 */
package com.fr.plugin.wysiwyg.chart.designer.particlecounter;

import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.particlecounter.ParticleCounterColumnFieldCollection;

import java.awt.Component;

public class ParticleCounterTableDataPane extends AbstractDataSetFieldsPane<ParticleCounterColumnFieldCollection> {


    private UITextField title;
    private UIComboBox count;

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("Fine-Design_Form_Widget_Style_Title"),
                Toolkit.i18nText("FR-Plugin_Design_Count"),
        };
    }

    @Override
    protected Component[] fieldComponents() {
        if (title == null) {
            title = new UITextField();
            count = new UIComboBox();
        }
        return new Component[]{
                title,
                count,
        };
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        if (count == null) {
            count = new UIComboBox();
        }
        return new UIComboBox[]{
                count
        };
    }

    @Override
    public void populateBean(ParticleCounterColumnFieldCollection dataConf) {
        title.setText(dataConf.getTitle());
        populateField(count, dataConf.getCount());
    }

    @Override
    public ParticleCounterColumnFieldCollection updateBean() {
        ParticleCounterColumnFieldCollection dataConfig = new ParticleCounterColumnFieldCollection();

        dataConfig.setTitle(title.getText());
        updateField(count, dataConfig.getCount());
        return dataConfig;
    }
}
