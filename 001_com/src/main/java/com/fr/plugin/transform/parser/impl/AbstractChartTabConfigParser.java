/*
 * Builds the base tab configuration for a chart: a new ChartTabConfig with the interact tab shown
 * for every type string except "d-chart-TIME_GEAR".
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.chartx.attr.ChartProvider;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.transform.parser.ChartTabConfig;
import com.fr.plugin.transform.parser.ChartTabConfigParserProvider;

/**
 * 所有图转换的解析都要经过这个
 */
public abstract class AbstractChartTabConfigParser implements ChartTabConfigParserProvider {

    @Override
    public ChartTabConfig parseChartTabConfig(ChartProvider chartProvider, String type) {
        // Subclasses such as ExtChartParser call this through super first and then fill in the
        // returned object.
        ChartTabConfig chartTabConfig = new ChartTabConfig();
        // TIME_GEAR 去掉交互Tab
        chartTabConfig.setShowInteractTab(!ComparatorUtils.equals("d-chart-TIME_GEAR", type));
        return chartTabConfig;
    }
}
