/*
 * Edits the particle counter's cell data: a plain text title and a count formula, mapped to and
 * from a ParticleCounterColumnFieldCollection. The field labels and components are returned in the
 * same order, title then count.
 */
package com.fr.plugin.wysiwyg.chart.designer.particlecounter;

import com.fr.design.chartx.fields.AbstractCellDataFieldsPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.particlecounter.ParticleCounterColumnFieldCollection;

import java.awt.Component;

public class ParticleCounterReportDataPane extends AbstractCellDataFieldsPane<ParticleCounterColumnFieldCollection> {

    private UITextField title;
    private TinyFormulaPane count;

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("Fine-Design_Form_Widget_Style_Title"),
                Toolkit.i18nText("FR-Plugin_Design_Count"),
        };
    }

    /**
     * Creates both editors on the first call, keyed on title being null, and returns the same
     * instances afterwards.
     */
    @Override
    protected Component[] fieldComponents() {
        if (title == null) {
            title = new UITextField();
            count = new DefaultTinyFormulaPane();
        }
        return new Component[]{
                title,
                count,
        };
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        if (count == null) {
            count = new DefaultTinyFormulaPane();
        }
        return new TinyFormulaPane[]{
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
