/*
 * Registers the 3D bar-on-globe chart type and lists the front-end resources it needs. Each call
 * to getChartTypes returns a new chart instance. The script list includes the ECharts wrapper,
 * ECharts, its GL extension and a world script. The chart needs no CSS.
 */
package com.fr.plugin.wysiwyg.chart.globe.bar3D;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

public class Bar3DOnGlobeChartType extends AbstractChartType {

    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{new Bar3DOnGlobeChart()};
    }

    /**
     * @return 图表需要引入的js源
     */
    public String[] getRequiredJS() {
        return new String[]{"/com/fr/plugin/wysiwyg/chart/js/echartsWrapper.js",
                "/com/fr/plugin/wysiwyg/chart/js/echarts.js", "/com/fr/plugin/wysiwyg/chart/js/echarts-gl.js",
                "/com/fr/plugin/wysiwyg/chart/js/world.js"};
    }

    /**
     * @return 图表需要引入的css源
     */
    public String[] getRequiredCss() {
        return new String[0];
    }


    public String getWrapperName() {
        // Matches the base name of the first script, echartsWrapper.js.
        return "echartsWrapper";
    }
}
