/*
 * Edits the area layer of the group map when its data comes from report cells. The pane has an
 * area-name formula field, a plain title text field and the inherited series/value pane.
 * populateBean copies a GroupMapAreaColumnFieldCollection into these widgets. updateBean builds a
 * new collection from them on every call.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.chartx.fields.diff.AbstractCellDataFieldsWithSeriesValuePane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapAreaColumnFieldCollection;

import java.awt.Component;

public class GroupMapAreaReportDataPane extends AbstractCellDataFieldsWithSeriesValuePane<GroupMapAreaColumnFieldCollection> {

    private TinyFormulaPane areaName;
    private UITextField title;

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Area_Name"),
                Toolkit.i18nText("Fine-Design_Form_Title")
        };
    }

    @Override
    protected Component[] fieldComponents() {
        // The null check lets fieldComponents and formulaPanes share one areaName instance,
        // whichever of them is called first.
        if (areaName == null) {
            areaName = new DefaultTinyFormulaPane();
            title = new UITextField();
        }
        return new Component[]{areaName, title};
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        if (areaName == null) {
            areaName = new DefaultTinyFormulaPane();
        }
        // Only the area name accepts a formula; the title is a plain text field, so it is not
        // listed here.
        return new TinyFormulaPane[]{areaName};
    }

    @Override
    public void populateBean(GroupMapAreaColumnFieldCollection dataConf) {
        // populateField fills the formula pane from the collection's area-name field object.
        populateField(areaName, dataConf.getAreaName());
        title.setText(dataConf.getTitle());
        populateSeriesValuePane(dataConf);
    }

    @Override
    public GroupMapAreaColumnFieldCollection updateBean() {
        GroupMapAreaColumnFieldCollection dataConfig = new GroupMapAreaColumnFieldCollection();
        // The area name is written into the field object that the new collection already holds,
        // while the title is set directly as a string.
        updateField(areaName, dataConfig.getAreaName());
        dataConfig.setTitle(title.getText());
        updateSeriesValuePane(dataConfig);
        return dataConfig;
    }
}
