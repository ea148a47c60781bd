/*
 * A chart traversal callback set that collects every FRFont a chart uses. Each dealWith method
 * receives one kind of chart part from whoever drives the ChartTraverseProcessor walk and pulls
 * out the fonts that part holds. Each font goes through collectFont, which drops nulls and passes
 * the rest to the consumer given at construction. The consumer decides what happens to the fonts.
 * The processor keeps no state of its own, so the fonts arrive in whatever order the traversal
 * visits the parts.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.chart.base.TextAttr;
import com.fr.chart.chartattr.ChartAlertValue;
import com.fr.chart.chartattr.Legend;
import com.fr.general.FRFont;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.drillmap.VanChartDrillMapPlot;
import com.fr.plugin.chart.gantt.VanChartGanttPlot;
import com.fr.plugin.chart.gantt.attr.GanttProcessAxis;
import com.fr.plugin.chart.gantt.attr.GanttTimeAxis;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomTextFont;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnAxis;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnLabel;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeGraphic;

import java.util.function.Consumer;

/**
 * 收集图表中使用的FRFont
 */
public class ChartFontNameCollectProcessor implements ChartTraverseProcessor {
    /**
     * Receives each non-null font once per visit; the same font can be delivered more than once if
     * it appears in several parts.
     */
    private final Consumer<FRFont> fontConsumer;
    public ChartFontNameCollectProcessor(Consumer<FRFont> fontConsumer) {
        this.fontConsumer = fontConsumer;
    }

    /**
     * Filters out only null fonts; the objects the fonts are read from must already be non-null.
     */
    private void collectFont(FRFont frFont) {
        if (frFont != null) {
            fontConsumer.accept(frFont);
        }
    }

    @Override
    public void dealWithTextAttr(TextAttr textAttr) {
        // Null TextAttr and alert values are skipped, but the other callbacks dereference their
        // argument directly, so the traversal must pass non-null parts to them.
        if (textAttr != null) {
            collectFont(textAttr.getFRFont());
        }
    }

    @Override
    public void dealWithAlertValue(ChartAlertValue chartAlertValue) {
        if (chartAlertValue != null) {
            collectFont(chartAlertValue.getAlertFont());
        }
    }

    @Override
    public void dealWithLegend(Legend legend) {
        collectFont(legend.getFRFont());
    }

    @Override
    public void dealWithShapeColumnLabel(ShapeColumnLabel label) {
        collectFont(label.getFont());
    }

    @Override
    public void dealWithAbstractECharts(AbstractECharts eCharts) {
        // 有独立的title
        collectFont(eCharts.getETitle().getTextStyle());
    }

    @Override
    public void dealWithCarouselPieChart(CarouselPieChart carouselPieChart) {
        collectFont(carouselPieChart.getLegend().getFont());
    }

    @Override
    public void dealWithVanChartGanttPlot(VanChartGanttPlot ganttPlot) {
        // 甘特图特殊处理
        GanttProcessAxis ganttProcessAxis = ganttPlot.getProcessAxis();
        dealWithTextAttr(ganttProcessAxis.getHorizontalHeaderStyle().getTextAttr());
        dealWithTextAttr(ganttProcessAxis.getVerticalHeaderStyle().getTextAttr());
        dealWithTextAttr(ganttProcessAxis.getBodyStyle().getTextAttr());
        GanttTimeAxis ganttTimeAxis = ganttPlot.getTimeAxis();
        dealWithTextAttr(ganttTimeAxis.getDownHeaderStyle().getTextAttr());
        dealWithTextAttr(ganttTimeAxis.getUpHeaderStyle().getTextAttr());
        AttrLabel attr = ganttPlot.getAttrLabelFromConditionCollection();
        dealWithTextAttr(attr.getAttrLabelDetail().getTextAttr());
    }

    @Override
    public void dealWithVanChartDrillMapPlot(VanChartDrillMapPlot drillMapPlot) {
        // Only the drill-map toolbar text is read here.
        dealWithTextAttr(drillMapPlot.getDrillMapTools().getTextAttr());
    }

    @Override
    public void dealWithShapeColumnChart(ShapeColumnChart shapeColumnChart) {
        // Gathers up to six fonts: title, legend, the title and label fonts of the y axis then the
        // x axis, and the tooltip via dealWithAutoCustomTextFont.
        collectFont(shapeColumnChart.getETitle().getTextStyle());
        collectFont(shapeColumnChart.getLegend().getFont());
        dealWithShapeColumnAxis(shapeColumnChart.getyAxis());
        dealWithShapeColumnAxis(shapeColumnChart.getxAxis());
        dealWithAutoCustomTextFont(shapeColumnChart.getTooltip().getFont());
    }

    /**
     * Each shape-column axis contributes its title font first, then its label font.
     */
    private void dealWithShapeColumnAxis(ShapeColumnAxis axis) {
        collectFont(axis.getTitleAttr().getFont());
        collectFont(axis.getLabelAttr().getFont());
    }

    @Override
    public void dealWithAbstractWisdomTreeChart(AbstractWisdomTreeChart wisdomTreeChart) {
        // Content font is collected before the title font.
        WisdomTreeGraphic graphic = wisdomTreeChart.getGraphic();
        collectFont(graphic.getContentFont());
        collectFont(graphic.getTitleFont());
    }

    @Override
    public void dealWithELegend(AbstractECharts eCharts) {
        collectFont(eCharts.getELegend().getTextStyle());
    }

    @Override
    public void dealWithETooltip(AbstractECharts eCharts) {
        collectFont(eCharts.getTooltip().getTextStyle());
    }

    @Override
    public void dealWithAutoCustomTextFont(AutoCustomTextFont autoCustomTextFont) {
        collectFont(autoCustomTextFont.getTextStyle());
    }
}
