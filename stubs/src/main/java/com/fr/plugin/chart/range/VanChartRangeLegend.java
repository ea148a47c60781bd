/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.range;


public class VanChartRangeLegend extends com.fr.chart.chartattr.Legend {

    private GradualLegend gradualLegend = new GradualLegend();

    /** The gradient part of the legend. */
    public GradualLegend getGradualLegend() {
        return gradualLegend;
    }

    public void setGradualLegend(GradualLegend gradualLegend) {
        this.gradualLegend = gradualLegend;
    }
}
