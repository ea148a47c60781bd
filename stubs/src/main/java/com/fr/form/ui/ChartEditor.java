/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.base.chart.BaseChartCollection;

/**
 * A chart widget.
 */
public class ChartEditor extends AbstractBorderStyleWidget {

    private BaseChartCollection chartCollection;

    @Override
    public String getXType() {
        return "chartwidget";
    }

    public BaseChartCollection getChartCollection() {
        return chartCollection;
    }

    public void setChartCollection(BaseChartCollection chartCollection) {
        this.chartCollection = chartCollection;
    }
}
