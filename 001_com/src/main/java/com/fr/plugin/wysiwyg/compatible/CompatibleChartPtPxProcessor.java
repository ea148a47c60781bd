/*
 * Implements the chart traversal callbacks by passing each element to the matching
 * DefaultStyleHelper4PtPx pt-to-px method, in the same way as the static paths in
 * ChartPT2PXCompatibility. There is a single shared instance, created lazily through a nested
 * holder class and reached by getInstance. The private constructor stops any other instance from
 * being made.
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
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper4PtPx;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;

public class CompatibleChartPtPxProcessor implements ChartTraverseProcessor {

    /**
     * The JVM initialises Holder, and so creates the instance, only when getInstance first reads
     * this field.
     */
    private static class Holder {
        private static final CompatibleChartPtPxProcessor HOLDER = new CompatibleChartPtPxProcessor();
    }

    private CompatibleChartPtPxProcessor() {

    }

    public static CompatibleChartPtPxProcessor getInstance() {
        return Holder.HOLDER;
    }

    @Override
    public void dealWithTextAttr(TextAttr textAttr) {
        DefaultStyleHelper4PtPx.pt2px(textAttr);
    }

    @Override
    public void dealWithAlertValue(ChartAlertValue chartAlertValue) {
        // The alert font is replaced with the value pt2px returns, rather than being changed
        // through the getter.
        chartAlertValue.setAlertFont(DefaultStyleHelper4PtPx.pt2px(chartAlertValue.getAlertFont()));
    }

    @Override
    public void dealWithLegend(Legend legend) {
        // As with alert values, the legend keeps the font object returned by the helper.
        legend.setFRFont(DefaultStyleHelper4PtPx.pt2px(legend.getFRFont()));
    }

    @Override
    public void dealWithShapeColumnLabel(ShapeColumnLabel label) {
        label.setFont(DefaultStyleHelper4PtPx.pt2px(label.getFont()));
    }

    @Override
    public void dealWithAbstractECharts(AbstractECharts eCharts) {
        // Only the title text style is handled for a whole ECharts chart. Legends and tooltips go
        // through dealWithELegend and dealWithETooltip.
        eCharts.getETitle().setTextStyle(DefaultStyleHelper4PtPx.pt2px(eCharts.getETitle().getTextStyle()));
    }

    @Override
    public void dealWithCarouselPieChart(CarouselPieChart carouselPieChart) {
        DefaultStyleHelper4PtPx.dealCarouselPie4PtPx(carouselPieChart);
    }

    @Override
    public void dealWithVanChartGanttPlot(VanChartGanttPlot vanChartPlot) {
        DefaultStyleHelper4PtPx.dealGantt4PtPx(vanChartPlot);
    }

    @Override
    public void dealWithVanChartDrillMapPlot(VanChartDrillMapPlot vanChartPlot) {
        // Only the drill-map tools are passed on, which matches the drill-map branch in
        // ChartPT2PXCompatibility.
        DefaultStyleHelper4PtPx.dealDrillMap4PtPx(vanChartPlot.getDrillMapTools());
    }

    @Override
    public void dealWithShapeColumnChart(ShapeColumnChart shapeColumnChart) {
        // Handles the shape column chart's own settings. Its label font goes through
        // dealWithShapeColumnLabel instead.
        DefaultStyleHelper4PtPx.dealShapeColumn4PtPx(shapeColumnChart);
    }

    @Override
    public void dealWithAbstractWisdomTreeChart(AbstractWisdomTreeChart wisdomTreeChart) {
        DefaultStyleHelper4PtPx.dealWisdomTree4PtPx(wisdomTreeChart);
    }

    @Override
    public void dealWithELegend(AbstractECharts eCharts) {
        DefaultStyleHelper4PtPx.dealELegend4PtPx(eCharts);
    }

    @Override
    public void dealWithETooltip(AbstractECharts eCharts) {
        DefaultStyleHelper4PtPx.dealETooltip4PtPx(eCharts);
    }

    @Override
    public void dealWithAutoCustomTextFont(AutoCustomTextFont bgFont) {
        // Uses the pt2Px variant, whose result is not stored, so any change has to be made on the
        // font object passed in.
        DefaultStyleHelper4PtPx.pt2Px(bgFont);
    }
}
