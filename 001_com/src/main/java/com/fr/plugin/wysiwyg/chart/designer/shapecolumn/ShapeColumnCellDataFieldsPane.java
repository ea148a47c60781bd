/*
 * Edits the shape column chart's fields when its data comes from report cells: one formula box for
 * the category, plus the series and value rows handled by the superclass. populateBean copies a
 * ShapeColumnFieldCollection into the boxes. updateBean builds a fresh collection from them, so
 * the same pane serves both directions.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn;

import com.fr.design.chartx.fields.diff.AbstractCellDataFieldsWithSeriesValuePane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;

public class ShapeColumnCellDataFieldsPane extends AbstractCellDataFieldsWithSeriesValuePane<ShapeColumnFieldCollection> {
    private TinyFormulaPane category;

    @Override
    protected String[] fieldLabels() {
        return new String[]{Toolkit.i18nText("Fine-Design_Chart_Category")};
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        // Built once and then reused, so the array handed to the superclass holds the same box
        // that populateBean and updateBean later read and write.
        if (category == null) {
            category = new DefaultTinyFormulaPane();
        }
        return new TinyFormulaPane[]{category};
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
