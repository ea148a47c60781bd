/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart.result;


public class WebChartIDInfo {
    public int getSheetIndex() {
        return 0;
    }

    public String getName() {
        return null;
    }

    public String getEcName() {
        return null;
    }
}
