/*
 * Extends the base parser's tab config with refresh, click and trigger settings taken from the
 * chart's plot. Without a plot the base config is returned unchanged. The type string marks custom
 * charts, and that flag is passed to both the click and trigger lookups, which are resolved
 * through the same ChartPlotType.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.chart.chartattr.Chart;
import com.fr.chartx.attr.ChartProvider;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.transform.parser.ChartTabConfig;
import com.fr.plugin.transform.parser.ClickAttr;
import com.fr.plugin.transform.parser.MonitorRefreshAttr;

public class VanChartParser extends AbstractChartTabConfigParser {

    @Override
    public ChartTabConfig parseChartTabConfig(ChartProvider chart, String type) {
        ChartTabConfig chartTabConfig = super.parseChartTabConfig(chart, type);
        Chart ch = (Chart) chart;
        if (ch.getPlot() == null) {
            return chartTabConfig;
        }
        // A positive auto-refresh rate turns refresh on with that value. Zero or a negative rate
        // gives a disabled setting with 6.0, so a rate of 0 becomes (false, 6.0).
        if (ch.getPlot().getAutoRefreshPerSecond() > 0) {
            chartTabConfig.setMonitorRefreshAttr(new MonitorRefreshAttr(true, ch.getPlot().getAutoRefreshPerSecond()));
        } else {
            chartTabConfig.setMonitorRefreshAttr(new MonitorRefreshAttr(false, 6.0));
        }
        boolean customChart = ComparatorUtils.equals("d-chart-CUSTOM", type);
        ChartPlotType chartPlotType = ChartPlotType.getChartPlotType(ch.getPlot());
        chartTabConfig.setClickAttr(getPlotClickAttr(chartPlotType, ch, customChart));
        chartTabConfig.setTriggerAttr(chartPlotType.getPlotTriggers(ch, customChart));
        return chartTabConfig;
    }

    /**
     * Unlike ParseClickAttr, this always returns an enabled ClickAttr, whatever array the plot
     * type returns.
     */
    private ClickAttr getPlotClickAttr(ChartPlotType chartPlotType, Chart ch, boolean customChart) {
        ClickAttr clickAttr = new ClickAttr();
        clickAttr.setEnable(true);
        clickAttr.setActionJA(chartPlotType.getPlotClickAttrActions(ch, customChart));
        return clickAttr;
    }
}
