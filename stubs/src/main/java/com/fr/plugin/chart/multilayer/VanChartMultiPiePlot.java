/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.multilayer;


public class VanChartMultiPiePlot extends com.fr.plugin.chart.attr.plot.VanChartPlot {

    private boolean light;

    public boolean isLight() {
        return light;
    }

    /** Whether inner layers are drawn lighter than outer ones. */
    public void setLight(boolean light) {
        this.light = light;
    }
}
