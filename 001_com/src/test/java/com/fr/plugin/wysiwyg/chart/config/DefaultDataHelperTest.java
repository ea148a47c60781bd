/*
 * Checks DefaultDataHelper.completeWithDefault, which gives a chart sample data for a type name
 * unless the chart is already bound to real data. A chart with no data, or on a data set with an
 * empty name, gets a fresh definition built from DefaultDataConstants for that type. A chart on a
 * named data set or on report cells keeps its definition as the same instance. Each chart gets its
 * own definition object, and a reset arc column chart keeps its sort order.
 */
package com.fr.plugin.wysiwyg.chart.config;

import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartdata.OneValueCDDefinition;
import com.fr.chart.chartdata.ReportDataDefinition;
import com.fr.chartx.data.DataSetDefinition;
import com.fr.data.impl.NameTableData;
import com.fr.general.data.DataModel;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.type.SortType;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class DefaultDataHelperTest {

    @Test
    public void columnChartWithoutDataGetsTheSampleTable() throws Exception {
        VanChart chart = new VanChart();
        DefaultDataHelper.completeWithDefault(new ChartCollection(chart), "COLUMN");

        // For COLUMN, the sample is a one-value definition whose category, series and value
        // columns are the first three COLUMN_FIELD_NAME entries.
        OneValueCDDefinition definition = (OneValueCDDefinition) chart.getFilterDefinition();
        assertEquals(DefaultDataConstants.COLUMN_FIELD_NAME[0], definition.getCategoryName());
        assertEquals(DefaultDataConstants.COLUMN_FIELD_NAME[1], definition.getSeriesColumnName());
        assertEquals(DefaultDataConstants.COLUMN_FIELD_NAME[2], definition.getValueColumnName());
        DataModel model = definition.getTableData().createDataModel(null);
        // The model has one row per COLUMN_FIELD_VALUES entry, and cell (0, 2) holds the value of
        // the first sample row; hasRow(rowCount) being false shows that row indices stop at
        // rowCount - 1.
        assertEquals(DefaultDataConstants.COLUMN_FIELD_VALUES.length, model.getRowCount());
        assertEquals(DefaultDataConstants.COLUMN_FIELD_VALUES[0][2], model.getValueAt(0, 2));
        assertFalse(model.hasRow(model.getRowCount()));
        // Filling in the sample also switches off the tooltip of the refresh-more label.
        assertFalse(chart.getRefreshMoreLabel().getAttrTooltip().isEnable());
    }

    @Test
    public void eachChartGetsItsOwnCopyOfTheDefault() {
        VanChart first = new VanChart();
        VanChart second = new VanChart();
        DefaultDataHelper.completeWithDefault(new ChartCollection(first), "COLUMN");
        DefaultDataHelper.completeWithDefault(new ChartCollection(second), "COLUMN");
        // Two charts given the same default must not share one definition, or an edit to one
        // chart's sample would show in the other.
        assertNotSame(first.getFilterDefinition(), second.getFilterDefinition());
    }

    @Test
    public void chartBoundToANamedDataSetKeepsItsData() {
        VanChart chart = new VanChart();
        OneValueCDDefinition bound = new OneValueCDDefinition();
        bound.setTableData(new NameTableData("sales"));
        chart.setFilterDefinition(bound);
        DefaultDataHelper.completeWithDefault(new ChartCollection(chart), "COLUMN");
        // A named data set counts as real data, so the bound definition stays as the very same
        // instance.
        assertSame(bound, chart.getFilterDefinition());
    }

    @Test
    public void chartOnAnUnnamedDataSetIsReset() {
        VanChart chart = new VanChart();
        OneValueCDDefinition unnamed = new OneValueCDDefinition();
        // An empty data set name counts as no data, so the definition is replaced, and the PIE
        // type gets the pie sample's field names.
        unnamed.setTableData(new NameTableData(""));
        chart.setFilterDefinition(unnamed);
        DefaultDataHelper.completeWithDefault(new ChartCollection(chart), "PIE");
        TopDefinitionProvider definition = chart.getFilterDefinition();
        assertNotSame(unnamed, definition);
        assertEquals(DefaultDataConstants.PIE_FIELD_NAME[0], ((OneValueCDDefinition) definition).getCategoryName());
    }

    @Test
    public void arcColumnChartResetToTheSampleKeepsItsSort() {
        ArcColumnChart chart = new ArcColumnChart();
        ArcColumnFieldCollection fields = new ArcColumnFieldCollection();
        // The reverse sort is the setting that must outlive the reset to sample data.
        fields.setSort(SortType.REVERSE_ORDER);
        DataSetDefinition unnamed = new DataSetDefinition();
        unnamed.setNameTableData(new NameTableData(""));
        unnamed.setColumnFieldCollection(fields);
        chart.setChartDataDefinition(unnamed);

        DefaultDataHelper.completeWithDefault(new ChartCollection(chart), "ARC_COLUMN");

        assertNotSame(unnamed, chart.getChartDataDefinition());
        assertEquals(SortType.REVERSE_ORDER, ((DataSetDefinition) chart.getChartDataDefinition())
                .getColumnFieldCollection(ArcColumnFieldCollection.class).getSort());
    }

    @Test
    public void chartOnReportCellsIsNeverReset() {
        VanChart chart = new VanChart();
        ReportDataDefinition cells = new ReportDataDefinition();
        // A report cell definition is kept whatever the type, even though no data set is named.
        chart.setFilterDefinition(cells);
        DefaultDataHelper.completeWithDefault(new ChartCollection(chart), "COLUMN");
        assertSame(cells, chart.getFilterDefinition());
    }
}
