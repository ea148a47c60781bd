/*
 * Edits the shape column chart's fields when its data comes from a dataset: the category is chosen
 * in one combo box, and the series and value rows come from the superclass. populateBean loads a
 * ShapeColumnFieldCollection into the widgets. updateBean always returns a new collection built
 * from them.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn;

import com.fr.design.chartx.fields.diff.AbstractDataSetFieldsWithSeriesValuePane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.UIComboBoxWithNone;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnFieldCollection;

public class ShapeColumnDataSetFieldsPane extends AbstractDataSetFieldsWithSeriesValuePane<ShapeColumnFieldCollection> {
    private UIComboBox category;

    @Override
    protected String[] fieldLabels() {
        return new String[]{Toolkit.i18nText("Fine-Design_Chart_Category")};
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        // Created on the first call and reused, so populateBean and updateBean act on the same
        // combo box that was laid out.
        if (category == null) {
            category = new UIComboBoxWithNone();
        }
        return new UIComboBox[]{category};
    }

    @Override
    public void populateBean(ShapeColumnFieldCollection fieldCollection) {
        populateField(category, fieldCollection.getCategory());
        populateSeriesValuePane(fieldCollection);

    }

    @Override
    public ShapeColumnFieldCollection updateBean() {
        ShapeColumnFieldCollection fieldCollection = new ShapeColumnFieldCollection();
        updateField(category, fieldCollection.getCategory());
        updateSeriesValuePane(fieldCollection);
        return fieldCollection;
    }


}
