/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

import com.fr.base.chart.BaseChartCollection;

/**
 * A link popping up a chart.
 */
public class ChartHyperlink extends JavaScript {

    private BaseChartCollection chartCollection;

    public BaseChartCollection getChartCollection() {
        return chartCollection;
    }

    public void setChartCollection(BaseChartCollection chartCollection) {
        this.chartCollection = chartCollection;
    }
}
