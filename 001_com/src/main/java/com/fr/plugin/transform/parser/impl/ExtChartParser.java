/*
 * Builds the full tab configuration for a chart. It starts from the base config of the superclass
 * and derives a ParserConfig from the type string. Then each registered attribute parser that
 * accepts that config and chart writes into the same ChartTabConfig.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.chartx.attr.ChartProvider;
import com.fr.plugin.transform.parser.ChartTabAttrParserProvider;
import com.fr.plugin.transform.parser.ChartTabConfig;
import com.fr.plugin.transform.parser.ParserConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * FVS图的 点击 刷新 以及轮播 在这里解析
 */
public class ExtChartParser extends AbstractChartTabConfigParser {
    /**
     * Shared by all instances and filled once in the static block. Parsers run in list order, so
     * when two of them set the same attribute, the later one's value is the one left. For example,
     * both carousel parsers call setCarouselAttr, and the AutoLink one runs last.
     */
    private final static List<ChartTabAttrParserProvider> PARSER_PROVIDER_LIST = new ArrayList<ChartTabAttrParserProvider>();

    static {
        PARSER_PROVIDER_LIST.add(new ParseUGeoLandChartAttr());
        PARSER_PROVIDER_LIST.add(new ParseRefreshAttrFromEAutoLink());
        PARSER_PROVIDER_LIST.add(new ParseRefreshAttrFromRefreshAttr());
        PARSER_PROVIDER_LIST.add(new ParseCarouselAttrFromGraphic());
        PARSER_PROVIDER_LIST.add(new ParseClickAttr());
        PARSER_PROVIDER_LIST.add(new ParseCarouselAttrFromAutoLink());
    }

    @Override
    public ChartTabConfig parseChartTabConfig(ChartProvider chartProvider, String type) {
        ChartTabConfig chartTabConfig = super.parseChartTabConfig(chartProvider, type);
        ParserConfig parserConfig = ParserConfig.parseProcessConfig(type);

        // 新增parser需要在这里添加
        for (ChartTabAttrParserProvider attrParser : PARSER_PROVIDER_LIST) {
            // A parser that does not accept the config is skipped completely, leaving the base
            // values in place.
            if (attrParser.accept(parserConfig, chartProvider)) {
                attrParser.parseChartTabConfig(chartProvider, chartTabConfig, parserConfig);
            }
        }

        return chartTabConfig;
    }
}
