/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.range;


public class VanChartRangeLegend {
    public Object getGradualLegend() {
        return null;
    }
}
