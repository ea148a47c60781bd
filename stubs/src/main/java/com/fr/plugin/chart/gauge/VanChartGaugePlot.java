/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gauge;


public class VanChartGaugePlot {
    public boolean getGaugeStyle() {
        return false;
    }

    public com.fr.plugin.chart.attr.axis.VanChartAxis getGaugeAxis() {
        return null;
    }
}
