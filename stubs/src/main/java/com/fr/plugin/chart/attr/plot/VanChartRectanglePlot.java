/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.attr.plot;


public class VanChartRectanglePlot {
    public Object getXAxisList() {
        return null;
    }

    public Object getYAxisList() {
        return null;
    }
}
