/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;


public class PiePlot4VanChart {
    public Object setInnerRadiusPercent(int arg0) {
        return null;
    }
}
