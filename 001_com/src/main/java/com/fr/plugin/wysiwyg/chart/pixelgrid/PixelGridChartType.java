/*
 * Registers the pixel grid chart type. Each getChartTypes call makes a fresh PixelGridChart, and
 * the class lists the scripts and stylesheet the page loads, plus a wrapper name that matches the
 * PixelGridBridge.js script it lists.
 */
package com.fr.plugin.wysiwyg.chart.pixelgrid;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

public class PixelGridChartType extends AbstractChartType {

    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{new PixelGridChart()};
    }

    public String[] getRequiredJS() {
        return new String[]{"/com/fr/plugin/wysiwyg/chart/js/component-title.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/pixelgrid.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/PixelGridBridge.js",
        };
    }

    public String[] getRequiredCss() {
        return new String[]{"/com/fr/plugin/wysiwyg/chart/css/pixelgrid.min.css"};
    }

    public String getWrapperName() {
        return "PixelGridBridge";
    }
}
