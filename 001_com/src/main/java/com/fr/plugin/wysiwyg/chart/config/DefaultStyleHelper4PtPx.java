/*
 * Converts chart font sizes from points to pixels in place, at 4/3 px per point. The two pt2px
 * overloads do the arithmetic. Each deal* method walks one chart type's styles, reads each font,
 * converts it and writes the result back through the matching setter. Each call scales the current
 * size, so running a deal* method twice on the same chart scales its fonts twice.
 */
package com.fr.plugin.wysiwyg.chart.config;

import com.fr.chart.base.DrillMapTools;
import com.fr.chart.base.TextAttr;
import com.fr.general.FRFont;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.gantt.VanChartGanttPlot;
import com.fr.plugin.chart.gantt.attr.GanttProcessAxis;
import com.fr.plugin.chart.gantt.attr.GanttTimeAxis;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomTextFont;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnAxis;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeGraphic;

public class DefaultStyleHelper4PtPx {

    /**
     * pt磅转px像素
     */
    public static void pt2px(TextAttr attr) {
        /*
         * 1pt(磅)=1/72英寸
         * 1英寸=96px
         * 所以，1pt(磅)= 1/72英寸 * 96px.= 4/3px
         */
        if (attr == null || attr.getFRFont() == null) {
            // A missing attribute or font leaves the attribute untouched.
            return;
        }
        FRFont frFont = attr.getFRFont();
        frFont = pt2px(frFont);
        // The result is set back on the attribute so the converted font takes effect.
        attr.setFRFont(frFont);
    }

    public static FRFont pt2px(FRFont frFont) {
        if (frFont == null) {
            return null;
        }
        // Dividing by the float 3.0f keeps the fraction: 12 gives 16.0 and 10 gives about 13.33. A
        // null font is returned as null, so the callers' setters get null back.
        return frFont.applySize(frFont.getSize() * 4 / 3.0f);
    }


    /**
     * 甘特图
     */
    public static void dealGantt4PtPx(VanChartGanttPlot pt2px) {
        // Converts the three process-axis styles and the two time-axis header styles, then the
        // label taken from the condition collection.
        GanttProcessAxis processAxis = pt2px.getProcessAxis();
        pt2px(processAxis.getHorizontalHeaderStyle().getTextAttr());
        pt2px(processAxis.getVerticalHeaderStyle().getTextAttr());
        pt2px(processAxis.getBodyStyle().getTextAttr());

        GanttTimeAxis timeAxis = pt2px.getTimeAxis();
        pt2px(timeAxis.getDownHeaderStyle().getTextAttr());
        pt2px(timeAxis.getUpHeaderStyle().getTextAttr());

        // 条件属性
        AttrLabel conditionLabel = pt2px.getAttrLabelFromConditionCollection();
        pt2px(conditionLabel.getAttrLabelDetail().getTextAttr());
    }

    /**
     * 地理地图
     */
    public static void dealDrillMap4PtPx(DrillMapTools mapTools) {
        TextAttr textAttr = mapTools.getTextAttr();
        pt2px(textAttr);
    }

    public static void dealShapeColumn4PtPx(ShapeColumnChart chart) {
        // Converts the title, legend, both axes and tooltip; each axis covers its title and label
        // fonts through the private pt2Px.
        chart.getETitle().setTextStyle(pt2px(chart.getETitle().getTextStyle()));
        chart.getLegend().setFont(pt2px(chart.getLegend().getFont()));
        pt2Px(chart.getyAxis());
        pt2Px(chart.getxAxis());
        pt2Px(chart.getTooltip().getFont());
    }

    private static void pt2Px(ShapeColumnAxis axis) {
        axis.getTitleAttr().setFont(pt2px(axis.getTitleAttr().getFont()));
        axis.getLabelAttr().setFont(pt2px(axis.getLabelAttr().getFont()));
    }

    /**
     * Converts the text style held by the given AutoCustomTextFont; dealShapeColumn4PtPx uses it
     * for the tooltip font.
     */
    public static void pt2Px(AutoCustomTextFont autoCustomTextFont) {
        autoCustomTextFont.setTextStyle(pt2px(autoCustomTextFont.getTextStyle()));
    }

    public static void dealELegend4PtPx(AbstractECharts eCharts) {
        // 图例字体
        eCharts.getELegend().setTextStyle(pt2px(eCharts.getELegend().getTextStyle()));
    }

    public static void dealETooltip4PtPx(AbstractECharts eCharts) {
        eCharts.getTooltip().setTextStyle(pt2px(eCharts.getTooltip().getTextStyle()));
    }

    public static void dealCarouselPie4PtPx(CarouselPieChart carouselPie4PtPx) {
        // Converts the legend font and the graphic's percent, series and value fonts.
        carouselPie4PtPx.getLegend().setFont(pt2px(carouselPie4PtPx.getLegend().getFont()));
        carouselPie4PtPx.getGraphic().setPercentFont(pt2px(carouselPie4PtPx.getGraphic().getPercentFont()));
        carouselPie4PtPx.getGraphic().setSeriesFont(pt2px(carouselPie4PtPx.getGraphic().getSeriesFont()));
        carouselPie4PtPx.getGraphic().setValueFont(pt2px(carouselPie4PtPx.getGraphic().getValueFont()));
    }

    public static void dealWisdomTree4PtPx(AbstractWisdomTreeChart chart) {
        // Converts the graphic's content and title fonts.
        WisdomTreeGraphic wisdomTreeGraphic = chart.getGraphic();
        wisdomTreeGraphic.setContentFont(pt2px(wisdomTreeGraphic.getContentFont()));
        wisdomTreeGraphic.setTitleFont(pt2px(wisdomTreeGraphic.getTitleFont()));
    }

}
