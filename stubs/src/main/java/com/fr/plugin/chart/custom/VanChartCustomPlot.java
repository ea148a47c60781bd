/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.custom;

import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.custom.type.CustomStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * A combined chart: several plots drawn together.
 */
public class VanChartCustomPlot extends VanChartPlot {

    private List<VanChartPlot> customPlotList = new ArrayList<>();
    private CustomStyle customStyle = CustomStyle.CUSTOM;

    public List<VanChartPlot> getCustomPlotList() {
        return customPlotList;
    }

    public void setCustomPlotList(List<VanChartPlot> customPlotList) {
        this.customPlotList = customPlotList;
    }

    public CustomStyle getCustomStyle() {
        return customStyle;
    }

    public void setCustomStyle(CustomStyle customStyle) {
        this.customStyle = customStyle;
    }
}
