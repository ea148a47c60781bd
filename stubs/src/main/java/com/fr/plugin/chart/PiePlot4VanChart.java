/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;

/** A pie plot; an inner radius above 0 makes it a ring. */
public class PiePlot4VanChart extends com.fr.plugin.chart.attr.plot.VanChartPlot {

    private double innerRadiusPercent;
    private com.fr.plugin.chart.base.ChartRoseType roseType = com.fr.plugin.chart.base.ChartRoseType.PIE;

    public com.fr.plugin.chart.base.ChartRoseType getRoseType() {
        return roseType;
    }

    public void setRoseType(com.fr.plugin.chart.base.ChartRoseType roseType) {
        this.roseType = roseType;
    }

    public double getInnerRadiusPercent() {
        return innerRadiusPercent;
    }

    public void setInnerRadiusPercent(double innerRadiusPercent) {
        this.innerRadiusPercent = innerRadiusPercent;
    }
}
