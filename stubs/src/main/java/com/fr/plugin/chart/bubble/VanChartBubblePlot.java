/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.bubble;

import com.fr.plugin.chart.attr.plot.VanChartPlot;

public class VanChartBubblePlot extends VanChartPlot {

    private boolean forceBubble;

    public boolean isForceBubble() {
        return forceBubble;
    }

    public void setForceBubble(boolean forceBubble) {
        this.forceBubble = forceBubble;
    }
}
