package com.fr.plugin.transform.parser;

import com.fr.chartx.attr.ChartProvider;

/**
 * 提供图表解析业务扩展
 */
public interface ChartTabConfigParserProvider {

    /**
     * 获取图表互动配置
     */
    ChartTabConfig parseChartTabConfig(ChartProvider chartProvider, String type);
}
