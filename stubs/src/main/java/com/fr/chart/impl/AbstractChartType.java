/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.impl;

import com.fr.chartx.attr.ChartProvider;

/**
 * A chart type a plug-in adds: the charts it offers, and the scripts, style sheets and script
 * wrapper name a page needs to draw them.
 */
public abstract class AbstractChartType {

    public abstract ChartProvider[] getChartTypes();

    public String[] getRequiredJS() {
        return new String[0];
    }

    public String[] getRequiredCss() {
        return new String[0];
    }

    public String getWrapperName() {
        return null;
    }
}
