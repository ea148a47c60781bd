/*
 * Registers the carousel bar chart type. It offers a single CarouselBarChart prototype and names
 * the scripts, the stylesheet and the CarouselBarWrapper wrapper that the browser needs to draw
 * it.
 */
package com.fr.plugin.wysiwyg.chart.column.carouselbar;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

/**
 * 轮播条形图
 */
public class CarouselBarChartType extends AbstractChartType {
    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{
                new CarouselBarChart()
        };
    }

    /**
     * The wrapper script is listed after the chart and title scripts.
     */
    public String[] getRequiredJS() {
        return new String[]{
                "/com/fr/plugin/wysiwyg/chart/js/carouselbar.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/component-title.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/carouselBarWrapper.js",
        };
    }

    public String[] getRequiredCss() {
        return new String[]{
                "com/fr/plugin/wysiwyg/chart/css/carouselbar.min.css"
        };
    }

    public String getWrapperName() {
        return "CarouselBarWrapper";
    }
}
