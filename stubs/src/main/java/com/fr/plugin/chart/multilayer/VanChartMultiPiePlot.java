/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.multilayer;


public class VanChartMultiPiePlot {
    public void setLight(boolean arg0) {
    }
}
