/*
 * Copies the refreshEnabled and autoRefreshTime values, looked up by name through
 * FVSChartTransformer.getFiled, into the tab's monitor refresh setting. It runs only when the
 * parser config enables this kind of parsing.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.chartx.attr.ChartProvider;
import com.fr.plugin.transform.parser.ChartTabConfig;
import com.fr.plugin.transform.parser.FVSChartTransformer;
import com.fr.plugin.transform.parser.ParserConfig;

public class ParseRefreshAttrFromRefreshAttr extends AbstractRefreshAttrParser {
    @Override
    public void parseChartTabConfig(ChartProvider chart, ChartTabConfig chartTabConfig, ParserConfig parserConfig) {
        // The casts require the looked-up values to be a Boolean and a Double. A null from either
        // lookup is allowed and, through the check below, leaves the config unchanged.
        Boolean enableRefresh = (Boolean) FVSChartTransformer.getFiled(chart, "refreshEnabled");
        Double autoRefreshTime = (Double) FVSChartTransformer.getFiled(chart, "autoRefreshTime");
        if (enableRefresh != null && autoRefreshTime != null) {
            chartTabConfig.setMonitorRefreshAttr(getMonitorRefreshAttr(enableRefresh, autoRefreshTime));
        }
    }

    @Override
    public boolean accept(ParserConfig parserConfig, ChartProvider chart) {
        return parserConfig.isParseRefreshAttrFromRefreshAttr();
    }
}
