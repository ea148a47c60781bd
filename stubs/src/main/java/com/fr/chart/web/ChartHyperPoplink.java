/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.web;

import com.fr.base.chart.BaseChartCollection;
import com.fr.js.JavaScript;

/**
 * A link popping up a chart of a chart.
 */
public class ChartHyperPoplink extends JavaScript {

    private BaseChartCollection chartCollection;

    public BaseChartCollection getChartCollection() {
        return chartCollection;
    }

    public void setChartCollection(BaseChartCollection chartCollection) {
        this.chartCollection = chartCollection;
    }
}
