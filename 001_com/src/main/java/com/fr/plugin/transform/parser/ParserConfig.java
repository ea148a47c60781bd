/*
 * Decides, per chart type string, where the refresh and carousel settings are read from and
 * whether the carousel interval is configurable. A static table maps known type keys to shared
 * instances, and parseProcessConfig looks a type up there and falls back to a default. The flags
 * are read only through getters, and ChartTabAttrParserProvider implementations receive a
 * ParserConfig along with the chart provider.
 */
package com.fr.plugin.transform.parser;

import java.util.HashMap;
import java.util.Map;

public class ParserConfig {
    /**
     * Filled once in the static block and only read afterwards; each lookup returns the one shared
     * instance stored for its key.
     */
    private static final Map<String, ParserConfig> map = new HashMap<>();
    private boolean parseRefreshAttrFromEAutoLink;
    private boolean parseRefreshAttrFromRefreshAttr;
    private boolean parseCarouselAttrFromGraphic;
    private boolean parseCarouselAttrFromAutoLink;
    private boolean couldConfigInterval;

    static {
        map.put("d-chart-PARTICLE", new ParserConfig(true, false, false, false));  //光轮
        map.put("d-chart-ARC_COLUMN", new ParserConfig(false, true, false, false)); //气流
        map.put("d-chart-WISDOM_TREE_ELECTRON", new ParserConfig(false, true, true, false, true)); //智慧树
        map.put("d-chart-WISDOM_TREE_MODEL", new ParserConfig(false, true, true, false, true));//智能建模
        map.put("d-chart-GEO_LAND", new ParserConfig(false, false, false, false, true));//地表图
        map.put("d-chart-GROUP_MAP", new ParserConfig(false, true, false, true));//容器矩阵图
        map.put("d-chart-KPI1", new ParserConfig(false, true, false, true));//KPI组合图1
        map.put("d-chart-KPI2", new ParserConfig(false, true, false, true));//KPI组合图2
        map.put("d-chart-SLIDE_SHOW_MAP", new ParserConfig(false, true, false, true));//平面轮播图
        map.put("d-chart-PIXEL_GRID", new ParserConfig(false, true, false, true));//像素网络图
        map.put("d-chart-CAROUSEL_GAUGE", new ParserConfig(false, true, false, true));//轮播仪表盘
        map.put("d-chart-FLUID", new ParserConfig(false, true, false, true));//水球图
        map.put("d-chart-CAROUSEL_CATALOG", new ParserConfig(false, true, false, true));//轮播目录索引
        map.put("d-chart-BAR_3D_ON_GLOBE", new ParserConfig(false, true, true, false, true));//球形柱状图
        map.put("d-chart-SCATTER_3D_ON_GLOBE", new ParserConfig(false, true, true, false, true));//球形散点图
        map.put("d-chart-LINES_3D_ON_GLOBE", new ParserConfig(false, true, true, false, true));//球形飞线图


    }

    /**
     * The four-argument form sets couldConfigInterval to false.
     */
    public ParserConfig(boolean parseRefreshAttrFromEAutoLink,
                        boolean parseRefreshAttrFromRefreshAttr,
                        boolean parseCarouselAttrFromGraphic,
                        boolean parseCarouselAttrFromAutoLink) {
        this(parseRefreshAttrFromEAutoLink, parseRefreshAttrFromRefreshAttr, parseCarouselAttrFromGraphic, parseCarouselAttrFromAutoLink, false);
    }

    public ParserConfig(boolean parseRefreshAttrFromEAutoLink,
                        boolean parseRefreshAttrFromRefreshAttr,
                        boolean parseCarouselAttrFromGraphic,
                        boolean parseCarouselAttrFromAutoLink,
                        boolean couldConfigInterval) {
        // Fields are assigned in a different order from the parameters, but each one takes its own
        // matching argument.
        this.parseRefreshAttrFromRefreshAttr = parseRefreshAttrFromRefreshAttr;
        this.parseRefreshAttrFromEAutoLink = parseRefreshAttrFromEAutoLink;
        this.parseCarouselAttrFromGraphic = parseCarouselAttrFromGraphic;
        this.parseCarouselAttrFromAutoLink = parseCarouselAttrFromAutoLink;
        this.couldConfigInterval = couldConfigInterval;
    }

    /**
     * Any type not in the table, null included, gets a new default of (false, true, true, false,
     * false): refresh is read from the refresh attribute, the carousel from the graphic, and the
     * interval is fixed.
     */
    public static ParserConfig parseProcessConfig(String type) {
        ParserConfig config = map.get(type);
        if (config == null) {
            config = new ParserConfig(false, true, true, false);
        }
        return config;
    }

    public boolean isCouldConfigInterval() {
        return couldConfigInterval;
    }

    public boolean isParseRefreshAttrFromEAutoLink() {
        return parseRefreshAttrFromEAutoLink;
    }

    public boolean isParseRefreshAttrFromRefreshAttr() {
        return parseRefreshAttrFromRefreshAttr;
    }

    public boolean isParseCarouselAttrFromGraphic() {
        return parseCarouselAttrFromGraphic;
    }

    public boolean isParseCarouselAttrFromAutoLink() {
        return parseCarouselAttrFromAutoLink;
    }
}
