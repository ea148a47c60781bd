/*
 * Registers the particle counter type with a single ParticleCounterChart prototype. It names the
 * two front-end scripts, passed through BigScreenUtils.compatibleJS, and the JS wrapper object
 * that draws the chart. No stylesheet is needed.
 */
package com.fr.plugin.wysiwyg.chart.particlecounter;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;

public class ParticleCounterChartType extends AbstractChartType {
    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{new ParticleCounterChart()};
    }

    public String[] getRequiredJS() {
        return BigScreenUtils.compatibleJS(new String[]{
                "/com/fr/plugin/wysiwyg/chart/js/particlecounter.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/particlecounterWrapper.js",
        });
    }

    public String[] getRequiredCss() {
        return new String[0];
    }

    public String getWrapperName() {
        return "particlecounterWrapper";
    }

}
