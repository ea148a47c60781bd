/*
 * Identifies sub-chart kinds by string ids that equal the constants' own names, and parse turns a
 * stored id back into a constant.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;

public enum SubChartType {
    SLIDE_SHOW_MAP("SLIDE_SHOW_MAP"),
    GROUP_MAP("GROUP_MAP"),
    MAP_ECHARTS_BAR_3D_ON_GLOBE("MAP_ECHARTS_BAR_3D_ON_GLOBE"),
    MAP_ECHARTS_SCATTER_3D_ON_GLOBE("MAP_ECHARTS_SCATTER_3D_ON_GLOBE"),
    MAP_ECHARTS_LINES_3D_ON_GLOBE("MAP_ECHARTS_LINES_3D_ON_GLOBE"),
    METER_LUMOS("METER_LUMOS"),
    WATER_FLOW("WATER_FLOW"),
    PIXEL_GRID("PIXEL_GRID"),
    KPI_CARD_SHINE("KPI_CARD_SHINE"),
    KPI_CARD_ELECTRON("KPI_CARD_ELECTRON"),
    PARTICLE_COUNTER_CHART("PARTICLE_COUNTER_CHART"),
    CATALOG_GEAR("CATALOG_GEAR"),
    WISDOM_TREE_ELECTRON("WISDOM_TREE_ELECTRON"),
    WISDOM_TREE_MODEL("WISDOM_TREE_MODEL"),
    TIME_CHART_GEAR("TIME_CHART_GEAR"),
    ARC_COLUMN_CHART("ARC_COLUMN_CHART"),
    SHAPE_COLUMN_CHART("SHAPE_COLUMN_CHART"),
    CAROUSEL_BAR_CHART("CAROUSEL_BAR_CHART"),
    CAROUSEL_PIE_CHART("CAROUSEL_PIE_CHART"),;

    /**
     * Read directly by parse rather than through getId.
     */
    String id;


    SubChartType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static SubChartType parse(String id) {
        if (types == null) {
            types = SubChartType.values();
        }
        for (SubChartType chartType : types) {
            if (ComparatorUtils.equals(chartType.id, id)) {
                return chartType;
            }
        }
        // The fallback is MAP_ECHARTS_BAR_3D_ON_GLOBE, not the first constant, so an id like "PIE"
        // returns that globe bar chart type.
        return MAP_ECHARTS_BAR_3D_ON_GLOBE;
    }

    /**
     * Declared after the methods but still a static field that starts as null; parse fills it on
     * first use.
     */
    private static SubChartType[] types;
}
