/*
 * Edits the area layer of the group map when its data comes from a dataset. The area name is
 * picked from a combo box of dataset columns, the title is a text field and series values use the
 * inherited pane. populateBean fills the widgets from a GroupMapAreaColumnFieldCollection, and
 * updateBean returns a new collection built from them.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.chartx.fields.diff.AbstractDataSetFieldsWithSeriesValuePane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapAreaColumnFieldCollection;

import java.awt.Component;

public class GroupMapAreaTableDataPane extends AbstractDataSetFieldsWithSeriesValuePane<GroupMapAreaColumnFieldCollection> {

    private UIComboBox areaName;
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
        // Both widgets are created together on first use, so fieldComponents and filedComboBoxes
        // return the same instances whichever runs first.
        if (areaName == null) {
            areaName = new UIComboBox();
            title = new UITextField();
        }
        return new Component[]{areaName, title};
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        if (areaName == null) {
            areaName = new UIComboBox();
            title = new UITextField();
        }
        // Only the area name is bound to a dataset column; the title is typed text.
        return new UIComboBox[]{areaName};
    }

    @Override
    public void populateBean(GroupMapAreaColumnFieldCollection dataConf) {
        // populateField selects the column held in the collection's area-name field.
        populateField(areaName, dataConf.getAreaName());
        title.setText(dataConf.getTitle());
        populateSeriesValuePane(dataConf);
    }

    @Override
    public GroupMapAreaColumnFieldCollection updateBean() {
        GroupMapAreaColumnFieldCollection dataConfig = new GroupMapAreaColumnFieldCollection();
        // updateField stores the chosen column into the area-name field object of the fresh
        // collection.
        updateField(areaName, dataConfig.getAreaName());
        dataConfig.setTitle(title.getText());
        updateSeriesValuePane(dataConfig);
        return dataConfig;
    }
}
