/*
 * Reads the chart's autoLink field through FVSChartTransformer.getFiled and, when it is present,
 * turns on carousel and takes its interval from it.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.chartx.attr.ChartProvider;
import com.fr.plugin.transform.parser.CarouselAttr;
import com.fr.plugin.transform.parser.ChartTabAttrParserProvider;
import com.fr.plugin.transform.parser.ChartTabConfig;
import com.fr.plugin.transform.parser.FVSChartTransformer;
import com.fr.plugin.transform.parser.ParserConfig;

/**
 * 从autoLink中解析轮播属性
 */
public class ParseCarouselAttrFromAutoLink implements ChartTabAttrParserProvider {
    @Override
    public void parseChartTabConfig(ChartProvider chartProvider, ChartTabConfig chartTabConfig, ParserConfig parserConfig) {
        Object autoLink = FVSChartTransformer.getFiled(chartProvider, "autoLink");
        if (autoLink != null) {
            Double speed = (Double) FVSChartTransformer.getFiled(autoLink, "interval");
            CarouselAttr carouselAttr = new CarouselAttr();
            // Carousel is enabled whenever autoLink exists, even if it has no interval.
            carouselAttr.setEnable(true);
            chartTabConfig.setCarouselAttr(carouselAttr);

            if (speed != null) {
                // The interval is multiplied by 1000, so 3.0 becomes 3000.0, and then marked as
                // not configurable. Without an interval, the CarouselAttr defaults stay.
                carouselAttr.setInterval(speed * 1000);
                carouselAttr.setCouldConfigInterval(false);
            }
        }
    }

    @Override
    public boolean accept(ParserConfig parserConfig, ChartProvider chartProvider) {
        // Runs only when the ParserConfig derived from the type asks for it.
        return parserConfig.isParseCarouselAttrFromAutoLink();
    }
}
