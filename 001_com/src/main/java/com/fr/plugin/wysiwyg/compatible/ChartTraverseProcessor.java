/*
 * A callback interface with one method for each kind of chart element that carries fonts or text
 * styles, such as text attributes, alert values, legends, ECharts parts, Gantt and drill-map
 * plots, and wisdom-tree charts. Code that walks a chart calls the matching method, and each
 * implementation decides what to do with it.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.chart.base.TextAttr;
import com.fr.chart.chartattr.ChartAlertValue;
import com.fr.chart.chartattr.Legend;
import com.fr.plugin.chart.drillmap.VanChartDrillMapPlot;
import com.fr.plugin.chart.gantt.VanChartGanttPlot;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomTextFont;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnLabel;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;

public interface ChartTraverseProcessor {

    /**
     * Receives a single text attribute, such as a title, label, axis or tooltip text.
     */
    void dealWithTextAttr(TextAttr textAttr);

    void dealWithAlertValue(ChartAlertValue chartAlertValue);

    void dealWithLegend(Legend legend);

    void dealWithShapeColumnLabel(ShapeColumnLabel label);

    /**
     * Receives a whole ECharts-based chart, and its legend and tooltip have their own callbacks
     * below.
     */
    void dealWithAbstractECharts(AbstractECharts eCharts);

    void dealWithCarouselPieChart(CarouselPieChart carouselPieChart);

    void dealWithVanChartGanttPlot(VanChartGanttPlot vanChartPlot);

    void dealWithVanChartDrillMapPlot(VanChartDrillMapPlot vanChartPlot);

    void dealWithShapeColumnChart(ShapeColumnChart shapeColumnChart);

    void dealWithAbstractWisdomTreeChart(AbstractWisdomTreeChart wisdomTreeChart);

    void dealWithELegend(AbstractECharts eCharts);

    void dealWithETooltip(AbstractECharts eCharts);

    void dealWithAutoCustomTextFont(AutoCustomTextFont bgFont);
}
