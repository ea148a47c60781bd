/*
 * Registers FluidChart as the single chart provider of this type and lists the front-end resources
 * it needs: two water-flow scripts, one stylesheet and the wrapper name "waterflowWrapper".
 */
package com.fr.plugin.wysiwyg.chart.fluid;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

public class FluidChartType extends AbstractChartType {

    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{
                new FluidChart()
        };
    }

    public String[] getRequiredJS() {
        return new String[]{
                "/com/fr/plugin/wysiwyg/chart/js/waterflow.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/waterflowWrapper.js",
        };
    }

    public String[] getRequiredCss() {
        return new String[]{
                "com/fr/plugin/wysiwyg/chart/css/waterflow.css"
        };
    }

    public String getWrapperName() {
        return "waterflowWrapper";
    }

}
