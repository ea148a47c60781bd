/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.impl;


public abstract class AbstractChartType {
    public com.fr.chartx.attr.ChartProvider[] getChartTypes() {
        return null;
    }

    public String[] getRequiredJS() {
        return null;
    }

    public String[] getRequiredCss() {
        return null;
    }

    public String getWrapperName() {
        return null;
    }
}
