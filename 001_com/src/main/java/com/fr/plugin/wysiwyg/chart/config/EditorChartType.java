/*
 * Names the chart types the editor knows and maps a type name string back to a constant. Each
 * constant holds its lookup string, which equals the constant's own name, and an extendChart flag
 * that is true only where the constructor is given true. parse strips the d-chart- prefix, scans
 * all constants in declaration order and falls back to COLUMN.
 */
package com.fr.plugin.wysiwyg.chart.config;

import com.fr.general.ComparatorUtils;
import com.fr.stable.StringUtils;

public enum EditorChartType {


    COLUMN("COLUMN"),

    STACK_COLUMN("STACK_COLUMN"),

    PERCENT_STACK_COLUMN("PERCENT_STACK_COLUMN"),

    CUSTOM_COLUMN("CUSTOM_COLUMN"),

    ARC_COLUMN("ARC_COLUMN", true),

    SHAPE_COLUMN("SHAPE_COLUMN", true),

    BAR("BAR"),

    STACK_BAR("STACK_BAR"),

    PERCENT_STACK_BAR("PERCENT_STACK_BAR"),

    CUSTOM_BAR("CUSTOM_BAR"),

    CAROUSEL_BAR("CAROUSEL_BAR", true),

    PIE("PIE"),

    PIE_SAME_ARC("PIE_SAME_ARC"),

    PIE_DIFFERENT_ARC("PIE_DIFFERENT_ARC"),

    MULTI_PIE("MULTI_PIE"),

    CAROUSEL_PIE("CAROUSEL_PIE", true),

    LINE("LINE"),

    STACK_LINE("STACK_LINE"),

    CUSTOM_LINE("CUSTOM_LINE"),

    AREA("AREA"),

    STACK_AREA("STACK_AREA"),

    PERCENT_STACK_AREA("PERCENT_STACK_AREA"),

    CUSTOM_AREA("CUSTOM_AREA"),

    RADAR("RADAR"),

    STACK_RADAR("STACK_RADAR"),

    GAUGE_POINTER("GAUGE_POINTER"),

    GAUGE_POINTER_SEMI("GAUGE_POINTER_SEMI"),

    GAUGE_RING("GAUGE_RING"),

    GAUGE_SLOT("GAUGE_SLOT"),

    GAUGE_THERMOMETER("GAUGE_THERMOMETER"),

    CAROUSEL_GAUGE("CAROUSEL_GAUGE", true),

    FLUID("FLUID", true),

    PIXEL_GRID("PIXEL_GRID", true),

    KPI1("KPI1", true),

    KPI2("KPI2", true),

    PARTICLE("PARTICLE", true),

    CAROUSEL_CATALOG("CAROUSEL_CATALOG", true),

    WISDOM_TREE_ELECTRON("WISDOM_TREE_ELECTRON", true),

    WISDOM_TREE_MODEL("WISDOM_TREE_MODEL", true),

    AREA_MAP("AREA_MAP"),

    POINT_MAP("POINT_MAP"),

    LINE_MAP("LINE_MAP"),

    CUSTOM_MAP("CUSTOM_MAP"),

    HEAT_MAP("HEAT_MAP"),

    DRILL_AREA_MAP("DRILL_AREA_MAP"),

    DRILL_POINT_MAP("DRILL_POINT_MAP"),

    DRILL_CUSTOM_MAP("DRILL_CUSTOM_MAP"),

    SLIDE_SHOW_MAP("SLIDE_SHOW_MAP", true),

    GROUP_MAP("GROUP_MAP", true),

    BAR_3D_ON_GLOBE("BAR_3D_ON_GLOBE", true),

    SCATTER_3D_ON_GLOBE("SCATTER_3D_ON_GLOBE", true),

    LINES_3D_ON_GLOBE("LINES_3D_ON_GLOBE", true),

    SCATTER("SCATTER"),

    BUBBLE("BUBBLE"),

    TREE_MAP("TREE_MAP"),

    WORD_CLOUD("WORD_CLOUD"),

    FORCE_BUBBLE("FORCE_BUBBLE"),

    FUNNEL("FUNNEL"),

    COLUMN_LINE("COLUMN_LINE"),

    COLUMN_AREA("COLUMN_AREA"),

    STACK_COLUMN_LINE("STACK_COLUMN_LINE"),

    CUSTOM("CUSTOM"),

    TIME_GEAR("TIME_GEAR", true),

    /**
     * 甘特图
     */
    GANTT("GANTT"),

    STRUCTURE_VERTICAL("STRUCTURE_VERTICAL"),

    STRUCTURE_HORIZONTAL("STRUCTURE_HORIZONTAL"),

    STRUCTURE_RADIAL("STRUCTURE_RADIAL"),

    BOX("BOX"),

    GEO_LAND("GEO_LAND", true);

    /**
     * Key compared by parse; it must stay unique, since the first match in declaration order wins.
     */
    private String string;
    private boolean extendChart;

    public String getString() {
        return string;
    }

    /**
     * The one-argument form leaves extendChart false.
     */
    EditorChartType(String string) {
        this(string, false);
    }

    EditorChartType(String string, boolean extendChart) {
        this.string = string;
        this.extendChart = extendChart;
    }

    /**
     * Lazily filled copy of values(), so parse does not allocate a new array on each call.
     */
    private static EditorChartType[] types;


    /**
     * 按名称解析图表类型，可带 d-chart- 前缀，未匹配时返回 COLUMN
     */
    public static EditorChartType parse(String string) {
        if (types == null) {
            types = EditorChartType.values();
        }

        if (StringUtils.isNotEmpty(string)) {
            // replace removes every occurrence, not only a leading one: d-chart-PIE becomes PIE.
            // Null and empty names skip this step.
            string = string.replace("d-chart-", "");
        }

        // d-chart-GANTT resolves to GANTT, while a name such as d-chart-UNKNOWN matches no
        // constant and ends at the COLUMN fallback.
        for (EditorChartType type : types) {
            if (ComparatorUtils.equals(type.getString(), string)) {
                return type;
            }
        }
        return COLUMN;
    }

    /**
     * True for the constants declared with a second argument of true, such as ARC_COLUMN and
     * GEO_LAND.
     */
    public boolean isExtendChart() {
        return extendChart;
    }
}
