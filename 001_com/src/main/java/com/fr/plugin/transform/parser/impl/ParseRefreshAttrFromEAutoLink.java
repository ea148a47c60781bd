/*
 * Sets the tab's monitor refresh from the chart's auto link interval and always marks refresh as
 * enabled. It runs only when the parser config turns on auto-link refresh parsing. The chart is
 * cast to AbstractECharts, so it must extend that class.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.chartx.attr.ChartProvider;
import com.fr.plugin.transform.parser.ChartTabConfig;
import com.fr.plugin.transform.parser.ParserConfig;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.EAutoLink;

public class ParseRefreshAttrFromEAutoLink extends AbstractRefreshAttrParser {
    @Override
    public void parseChartTabConfig(ChartProvider chart, ChartTabConfig chartTabConfig, ParserConfig parserConfig) {
        EAutoLink autoLink = ((AbstractECharts) chart).getAutoLink();
        chartTabConfig.setMonitorRefreshAttr(getMonitorRefreshAttr(true, autoLink.getInterval()));
    }

    @Override
    public boolean accept(ParserConfig parserConfig, ChartProvider chart) {
        return parserConfig.isParseRefreshAttrFromEAutoLink();
    }
}
