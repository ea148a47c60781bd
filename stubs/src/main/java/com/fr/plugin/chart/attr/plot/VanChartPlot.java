/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.attr.plot;


public class VanChartPlot extends com.fr.chart.chartattr.Plot {
    public Object getDataSheet() {
        return null;
    }

    private com.fr.chart.chartattr.Legend legend;

    public com.fr.chart.chartattr.Legend getLegend() {
        return legend;
    }

    public void setLegend(com.fr.chart.chartattr.Legend legend) {
        this.legend = legend;
    }
}
