/*
 * Edits arc column data bound to a dataset: a category column, a value column with its summary
 * method, and a sort order. createCenterPane places the base field pane above a sort button group.
 * fieldComponents and filedComboBoxes lazily create the category and value combo boxes, and
 * whichever runs first creates them. Only fieldComponents creates the summary method combo.
 * populateBean and updateBean move an ArcColumnFieldCollection into and out of these controls, and
 * updateBean always builds a new collection.
 */
package com.fr.plugin.wysiwyg.chart.designer.arccolumn;

import com.fr.design.chartx.fields.AbstractDataSetFieldsPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.data.CalculateComboBox;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.designer.comps.data.BigScreenDataUtils;
import com.fr.plugin.wysiwyg.chart.type.SortType;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class ArcColumnTableDataPane extends AbstractDataSetFieldsPane<ArcColumnFieldCollection> {

    private UIComboBox category;
    private UIComboBox value;

    /**
     * Chooses how the values of the value column are aggregated.
     */
    private CalculateComboBox summaryMethod;

    /**
     * Stays null until createCenterPane runs. populateBean and updateBean both read it.
     */
    private UIButtonGroup<SortType> sortType;

    @Override
    protected JPanel createCenterPane() {
        JPanel centerPane = super.createCenterPane();

        // The sort group and its panel come from shared helpers, so the sort options match the
        // other big-screen data panes.
        sortType = BigScreenDataUtils.createSortTypeButtonGroup();
        JPanel southPane = BigScreenDataUtils.createSortButtonGroupPane(sortType);
        JPanel result = new JPanel(new BorderLayout(0, 6));
        result.add(centerPane, BorderLayout.NORTH);
        result.add(southPane, BorderLayout.CENTER);
        return result;
    }

    @Override
    protected String[] fieldLabels() {
        return new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Category"),
                Toolkit.i18nText("Fine-Design_Chart_Series_Value"),
                Toolkit.i18nText("Fine-Design_Chart_Summary_Method")
        };
    }

    @Override
    protected Component[] fieldComponents() {
        if (category == null) {
            category = new UIComboBox();
            value = new UIComboBox();
            summaryMethod = new CalculateComboBox();
        }
        // The order must match fieldLabels: category, value, summary method.
        return new Component[]{category, value, summaryMethod};
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        // Returns only the two combo boxes that list dataset columns. The summary method combo is
        // not among them.
        if (category == null) {
            category = new UIComboBox();
            value = new UIComboBox();
        }
        return new UIComboBox[] {category, value};
    }

    @Override
    public void checkBoxUse(boolean hasUse) {
        super.checkBoxUse(hasUse);
        // The summary method combo follows the same enabled state that the base class applies to
        // the field combos.
        summaryMethod.setEnabled(hasUse);
    }

    @Override
    public void populateBean(ArcColumnFieldCollection dataConf) {
        populateField(category, dataConf.getCategory());
        // The value column and its summary method are filled together from the single value field.
        populateFunctionField(value, summaryMethod, dataConf.getValue());
        sortType.setSelectedItem(dataConf.getSort());
    }

    @Override
    public ArcColumnFieldCollection updateBean() {
        ArcColumnFieldCollection dataConfig = new ArcColumnFieldCollection();
        updateField(category, dataConfig.getCategory());
        // The value column and the chosen summary function are written together into the
        // collection's value field.
        updateFunctionField(value, summaryMethod, dataConfig.getValue());
        dataConfig.setSort(sortType.getSelectedItem());
        return dataConfig;
    }
}
