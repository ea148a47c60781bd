/*
 * Data-set field pane for the carousel pie chart that declares no field labels and no combo boxes,
 * so only the inherited series/value part is edited.
 */
package com.fr.plugin.wysiwyg.chart.designer.pie.carouselpie;

import com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue;
import com.fr.design.chartx.fields.diff.AbstractDataSetFieldsWithSeriesValuePane;
import com.fr.design.gui.icombobox.UIComboBox;

public class CarouselPieTableDataPane extends AbstractDataSetFieldsWithSeriesValuePane<ColumnFieldCollectionWithSeriesValue> {
    @Override
    protected String[] fieldLabels() {
        return new String[0];
    }

    @Override
    protected UIComboBox[] filedComboBoxes() {
        return new UIComboBox[0];
    }

    @Override
    public ColumnFieldCollectionWithSeriesValue updateBean() {
        // A new collection is built on each call and only its series/value part is filled from the
        // pane.
        ColumnFieldCollectionWithSeriesValue seriesValue = new ColumnFieldCollectionWithSeriesValue();
        updateSeriesValuePane(seriesValue);
        return seriesValue;
    }

    @Override
    public void populateBean(ColumnFieldCollectionWithSeriesValue ob) {
        populateSeriesValuePane(ob);
    }
}
