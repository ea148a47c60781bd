/*
 * Builds the interaction-tab config for a chart collection: it extracts the inner chart provider
 * and the chart type, then picks a parser by the provider's class.
 */
package com.fr.plugin.transform.parser;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.chartx.attr.ChartProvider;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.transform.parser.impl.ExtChartParser;
import com.fr.plugin.transform.parser.impl.VanChartParser;

public class ChartTabConfigParser {

    /**
     * 解析图表的互动tab配置
     */
    public static ChartTabConfig getTransformedChartTabConfig(ChartCollection chartCollection) {
        ChartProvider chartProvider = FVSChartTransformer.parseInnerChartProvider(chartCollection, JSONObject.create());
        String type = FVSChartTransformer.getChartType(chartCollection);
        // VanChart providers go to VanChartParser. Any other provider, null included, falls
        // through to ExtChartParser.
        if (chartProvider instanceof VanChart) {
            return new VanChartParser().parseChartTabConfig(chartProvider, type);
        }
        return new ExtChartParser().parseChartTabConfig(chartProvider, type);
    }
}
