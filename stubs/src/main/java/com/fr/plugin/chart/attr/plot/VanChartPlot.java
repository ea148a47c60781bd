/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.attr.plot;


public class VanChartPlot extends com.fr.chart.chartattr.Plot {
    public Object getConditionCollection() {
        return null;
    }

    public Object getDataSheet() {
        return null;
    }

    public com.fr.chart.chartattr.Legend getLegend() {
        return null;
    }
}
