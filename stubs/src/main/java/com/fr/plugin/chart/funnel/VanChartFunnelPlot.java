/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.funnel;


public class VanChartFunnelPlot extends com.fr.plugin.chart.attr.plot.VanChartPlot {
    private boolean useSameSlantAngle = true;

    public boolean isUseSameSlantAngle() {
        return useSameSlantAngle;
    }

    /** Whether every layer of the funnel slopes at the same angle. */
    public void setUseSameSlantAngle(boolean useSameSlantAngle) {
        this.useSameSlantAngle = useSameSlantAngle;
    }
}
