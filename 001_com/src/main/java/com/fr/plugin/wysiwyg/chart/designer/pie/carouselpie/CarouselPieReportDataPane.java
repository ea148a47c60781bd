package com.fr.plugin.wysiwyg.chart.designer.pie.carouselpie;

import com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue;
import com.fr.design.chartx.fields.diff.AbstractCellDataFieldsWithSeriesValuePane;
import com.fr.design.formula.TinyFormulaPane;

/**
 * Cell-data pane of the carousel pie: like the table-data pane it offers no extra formula fields
 * and stores only the series and value part.
 */
public class CarouselPieReportDataPane extends AbstractCellDataFieldsWithSeriesValuePane<ColumnFieldCollectionWithSeriesValue> {

    @Override
    protected String[] fieldLabels() {
        // No labels and no formula panes: the pane has nothing beside series and value.
        return new String[0];
    }

    @Override
    protected TinyFormulaPane[] formulaPanes() {
        return new TinyFormulaPane[0];
    }

    @Override
    public void populateBean(ColumnFieldCollectionWithSeriesValue ob) {
        // Only the series and value part of ob is shown.
        populateSeriesValuePane(ob);
    }

    @Override
    public ColumnFieldCollectionWithSeriesValue updateBean() {
        // A fresh collection each call, so only the series and value settings reach the chart.
        ColumnFieldCollectionWithSeriesValue seriesValue = new ColumnFieldCollectionWithSeriesValue();
        updateSeriesValuePane(seriesValue);
        return seriesValue;
    }
}
