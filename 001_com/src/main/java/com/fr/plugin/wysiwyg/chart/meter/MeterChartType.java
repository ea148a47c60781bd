/*
 * Registers the meter chart type with its pieces: one MeterChart prototype, the script and
 * stylesheet resources the browser needs to draw it, and a wrapper name that matches the
 * meterWrapper.js script it loads.
 */
package com.fr.plugin.wysiwyg.chart.meter;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

/**
 * @Description: 基础仪表盘 ChartType
 **/
public class MeterChartType extends AbstractChartType {
    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{
                new MeterChart()
        };
    }

    public String[] getRequiredJS() {
        return new String[]{
                "com/fr/plugin/wysiwyg/chart/js/meterWrapper.js",
                "com/fr/plugin/wysiwyg/chart/js/sliderdashboard.min.js"
        };
    }

    public String[] getRequiredCss() {
        return new String[]{
                "com/fr/plugin/wysiwyg/chart/css/sliderdashboard.min.css",
        };
    }

    public String getWrapperName() {
        return "meterWrapper";
    }

}
