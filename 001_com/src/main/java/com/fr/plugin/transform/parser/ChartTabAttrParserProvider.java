package com.fr.plugin.transform.parser;

import com.fr.chartx.attr.ChartProvider;

/**
 * 提供图表解析业务扩展
 */
public interface ChartTabAttrParserProvider {

    /**
     * 获取图表互动配置
     */
    void parseChartTabConfig(ChartProvider chartProvider, ChartTabConfig config, ParserConfig parserConfig);

    /**
     * 是否接受
     */
    boolean accept(ParserConfig parserConfig, ChartProvider chartProvider);
}
