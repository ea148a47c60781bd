/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.attr.plot;

import com.fr.plugin.chart.type.VanChartPlotType;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart with x and y axes (column, bar, line, area ...).
 */
public class VanChartRectanglePlot extends VanChartPlot {

    private VanChartPlotType vanChartPlotType = VanChartPlotType.NORMAL;
    private List<com.fr.plugin.chart.attr.axis.VanChartAxis> xAxisList = new ArrayList<>();
    private List<com.fr.plugin.chart.attr.axis.VanChartAxis> yAxisList = new ArrayList<>();

    public VanChartPlotType getVanChartPlotType() {
        return vanChartPlotType;
    }

    public void setVanChartPlotType(VanChartPlotType vanChartPlotType) {
        this.vanChartPlotType = vanChartPlotType;
    }

    public List<com.fr.plugin.chart.attr.axis.VanChartAxis> getXAxisList() {
        return xAxisList;
    }

    public List<com.fr.plugin.chart.attr.axis.VanChartAxis> getYAxisList() {
        return yAxisList;
    }
}
