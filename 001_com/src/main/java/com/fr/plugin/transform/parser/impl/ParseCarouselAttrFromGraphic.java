/*
 * Builds carousel settings from the chart's graphic field, read through
 * FVSChartTransformer.getFiled. It takes the enabled flag, the interval, whether the interval may
 * be configured and the play type, and stores them in the tab config.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.chartx.attr.ChartProvider;
import com.fr.plugin.transform.parser.CarouselAttr;
import com.fr.plugin.transform.parser.ChartTabAttrParserProvider;
import com.fr.plugin.transform.parser.ChartTabConfig;
import com.fr.plugin.transform.parser.FVSChartTransformer;
import com.fr.plugin.transform.parser.ParserConfig;

/**
 * 轮播属性
 */
public class ParseCarouselAttrFromGraphic implements ChartTabAttrParserProvider {
    @Override
    public void parseChartTabConfig(ChartProvider chartProvider, ChartTabConfig chartTabConfig, ParserConfig parserConfig) {
        Object graphic = FVSChartTransformer.getFiled(chartProvider, "graphic");
        if (graphic != null) {
            Integer speed = (Integer) FVSChartTransformer.getFiled(graphic, "carouselInterval");
            CarouselAttr carouselAttr = new CarouselAttr();

            Boolean enableCarousel = (Boolean) FVSChartTransformer.getFiled(graphic, "carouselEnabled");
            // A missing carouselEnabled counts as enabled; only an explicit false turns carousel
            // off.
            carouselAttr.setEnable(enableCarousel == null || enableCarousel);

            chartTabConfig.setCarouselAttr(carouselAttr);
            // Whether the interval is configurable comes from the ParserConfig, not the chart,
            // unlike the AutoLink parser, which always turns it off.
            carouselAttr.setCouldConfigInterval(parserConfig.isCouldConfigInterval());

            if (speed != null) {
                // The Integer interval is multiplied by 1000, so 5 becomes 5000. If it is missing,
                // the default is kept.
                carouselAttr.setInterval(speed * 1000);
            }

            // playType is a nested object whose type field names the carousel type. If either is
            // null, the default type is kept.
            Object playType = FVSChartTransformer.getFiled(graphic, "playType");
            if (playType != null) {
                String carouselType = (String) FVSChartTransformer.getFiled(playType, "type");
                if (carouselType != null) {
                    carouselAttr.setCarouselType(carouselType);
                }
            }
        }
    }

    @Override
    public boolean accept(ParserConfig parserConfig, ChartProvider chartProvider) {
        // Runs only when the ParserConfig derived from the type asks for it.
        return parserConfig.isParseCarouselAttrFromGraphic();
    }
}
