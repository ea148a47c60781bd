/*
 * Registers the carousel pie type with a single CarouselPieChart prototype. It names the chart
 * script, the title, legend and background component scripts, the wrapper script and one
 * stylesheet. The returned wrapper name identifies the JS wrapper object.
 */
package com.fr.plugin.wysiwyg.chart.pie.carouselpie;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

/**
 * 轮播饼图
 */
public class CarouselPieChartType extends AbstractChartType {

    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{new CarouselPieChart()};
    }

    public String[] getRequiredJS() {
        // Unlike the particle counter type, this list is returned as is, without passing through
        // BigScreenUtils.compatibleJS.
        return new String[] {
                "/com/fr/plugin/wysiwyg/chart/js/carouselpie.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/component-title.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/component-legend.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/component-background.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/carouselPieWrapper.js",
        };
    }

    public String[] getRequiredCss() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/css/carouselpie.min.css"};
    }

    public String getWrapperName() {
        return "CarouselPieWrapper";
    }
}
