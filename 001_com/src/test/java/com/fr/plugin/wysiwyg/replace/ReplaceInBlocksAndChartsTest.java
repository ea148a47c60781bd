/*
 * Builds a report block and charts in memory and runs ReplaceHelper over them with a map that
 * renames ds1 to sales and its column area to region. On the block, getDependenceTables counts
 * only data-column cells, while getDependenceTablesIncludeInFormula also counts data sets named in
 * formulas, so ds2 shows up only in the second. checkIfNeedReplace returns a pair whose first
 * value tells whether anything changed and whose second is the object to keep using. The test then
 * checks that cells, formulas and chart titles were edited in place. A chart on a data set missing
 * from the map is reported as unchanged.
 */
package com.fr.plugin.wysiwyg.replace;

import com.fr.base.Formula;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chartx.data.DataSetDefinition;
import com.fr.data.impl.NameTableData;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.constant.ReplaceObjKey;
import com.fr.plugin.wysiwyg.replace.util.ReplaceSerializeUtils;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.worksheet.FormElementCase;
import com.fr.stable.collections.combination.Pair;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: a data set used by a report block's cells and by a chart is found and replaced. */
public class ReplaceInBlocksAndChartsTest {

    /**
     * Indexes is empty, so no column index mapping applies and only names change.
     */
    private final Map<String, TableReplacementEntity> replacement =
            ReplaceSerializeUtils.toReplacement("{\"ds1\":{\"name\":\"sales\",\"fields\":{\"area\":\"region\"},\"indexes\":{}}}");

    @Test
    public void aReportBlockOnTheDataSetIsFoundAndReplaced() {
        DSColumn area = new DSColumn("ds1", "area");
        DSColumn id = new DSColumn("orders", "id");
        // The formula mixes ds2, which is not in the map, with ds1, so only the ds1 reference
        // should change.
        Formula total = new Formula("=SUM(ds2.select(amount)) + ds1.select(amount)");
        FormElementCase cells = new FormElementCase();
        cells.addCellElement(new DefaultTemplateCellElement(0, 0, area));
        cells.addCellElement(new DefaultTemplateCellElement(1, 0, id));
        cells.addCellElement(new DefaultTemplateCellElement(2, 0, total));
        ElementCaseEditor block = new ElementCaseEditor();
        block.setElementCase(cells);

        assertEquals(new HashSet<>(Arrays.asList("ds1", "orders")), ReplaceHelper.getDependenceTables(ReplaceObjKey.EC, block));
        assertEquals(new HashSet<>(Arrays.asList("ds1", "orders", "ds2")),
                ReplaceHelper.getDependenceTablesIncludeInFormula(ReplaceObjKey.EC, block));

        Pair<Boolean, ElementCaseEditor> replaced = ReplaceHelper.checkIfNeedReplace(ReplaceObjKey.EC, block, replacement);
        assertTrue(replaced.getFirst());
        assertEquals("sales", area.getDSName());
        assertEquals("region", area.getColumnName());
        // orders is not a key of the map, so its cell is untouched.
        assertEquals("orders", id.getDSName());
        assertEquals("=SUM(ds2.select(amount)) + sales.select(amount)", total.getContent());
        // After replacement the block's data-column cells report sales in place of ds1.
        assertEquals(new HashSet<>(Arrays.asList("sales", "orders")), ReplaceHelper.getDependenceTables(ReplaceObjKey.EC, block));
    }

    @Test
    public void aChartOnTheDataSetIsFoundAndReplaced() {
        ChartCollection chart = chartOn("ds1");
        FluidChart fluid = chart.getChart(0, FluidChart.class);
        // The title formula is a second reference to ds1, besides the chart's data definition.
        fluid.getETitle().getTitleFormula().setContent("=ds1.select(area)");

        // A single ds1: the data definition and the title formula both name it, and the set keeps
        // it once.
        assertEquals(new HashSet<>(Arrays.asList("ds1")), ReplaceHelper.getDependenceTablesIncludeInFormula(ReplaceObjKey.CHART, chart));
        Pair<Boolean, ChartCollection> replaced = ReplaceHelper.checkIfNeedReplace(ReplaceObjKey.CHART, chart, replacement);
        assertTrue(replaced.getFirst());
        // The data sets are read from replaced.getSecond(), the object the helper hands back.
        assertEquals(new HashSet<>(Arrays.asList("sales")), ReplaceHelper.getDependenceTables(ReplaceObjKey.CHART, replaced.getSecond()));
        // The title formula was edited in place, with both the data set and the mapped column
        // renamed.
        assertEquals("=sales.select(region)", fluid.getETitle().getTitleFormula().getContent());

        ChartCollection other = chartOn("orders");
        // orders is not in the map, so the helper reports no change and the chart keeps its data
        // set name.
        assertFalse(ReplaceHelper.checkIfNeedReplace(ReplaceObjKey.CHART, other, replacement).getFirst());
        assertEquals(new HashSet<>(Arrays.asList("orders")), other.getDataSetNames());
    }

    /**
     * Wraps a FluidChart, whose data definition names the given data set, into a collection
     * holding that one chart.
     */
    private static ChartCollection chartOn(String dataSet) {
        DataSetDefinition definition = new DataSetDefinition();
        definition.setNameTableData(new NameTableData(dataSet));
        FluidChart fluid = new FluidChart();
        fluid.setChartDataDefinition(definition);
        return new ChartCollection(fluid);
    }
}
