/*
 * Builds the monitor refresh and carousel settings for a UGeoLandChart from the first scene in its
 * scene list. accept matches only that chart type. The refresh setting copies the scene's auto
 * flag and number. The carousel setting takes the scene's turn flag and a scaled turn interval,
 * and whether the interval can be configured comes from the parser config.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.chartx.attr.ChartProvider;
import com.fr.plugin.transform.parser.CarouselAttr;
import com.fr.plugin.transform.parser.ChartTabAttrParserProvider;
import com.fr.plugin.transform.parser.ChartTabConfig;
import com.fr.plugin.transform.parser.MonitorRefreshAttr;
import com.fr.plugin.transform.parser.ParserConfig;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.NameAndScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;

public class ParseUGeoLandChartAttr implements ChartTabAttrParserProvider {

    @Override
    public void parseChartTabConfig(ChartProvider chart, ChartTabConfig chartTabConfig, ParserConfig parserConfig) {
        // Like the click parser, this reads only get(0), so the scene list must not be empty.
        UGeoLandScene landScene = (UGeoLandScene) ((NameAndScene) ((UGeoLandChart) chart).getNameAndSceneList().get(0)).getChart();
        chartTabConfig.setMonitorRefreshAttr(new MonitorRefreshAttr(landScene.getMonitorRefresh().isAuto(), landScene.getMonitorRefresh().getNumber()));
        CarouselAttr carouselAttr = new CarouselAttr();
        carouselAttr.setEnable(landScene.isOpenTurn());
        // The turn interval is multiplied by 1000, so a turn interval of 5 becomes 5000.0.
        carouselAttr.setInterval(landScene.getTurnInterval() * 1000.0);
        carouselAttr.setCouldConfigInterval(parserConfig.isCouldConfigInterval());
        chartTabConfig.setCarouselAttr(carouselAttr);
    }

    @Override
    public boolean accept(ParserConfig parserConfig, ChartProvider chart) {
        return chart instanceof UGeoLandChart;
    }
}
