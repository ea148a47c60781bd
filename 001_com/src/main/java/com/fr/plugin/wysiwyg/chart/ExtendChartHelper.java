/*
 * Recognises extended chart types by comparing a chart's main type ID with a fixed set of names.
 * Callers can also require that the provider's class sits under the com.fr.plugin.chart package.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.chartx.attr.ChartProvider;

import java.util.HashSet;
import java.util.Set;

public class ExtendChartHelper {
    /**
     * This is a public, mutable HashSet, so any caller can change which IDs count.
     */
    public static final Set<String> EXTEND_CHART_MAIN_TYPE_SET = new HashSet<>();

    static {
        EXTEND_CHART_MAIN_TYPE_SET.add("UGeoLandChart");
        EXTEND_CHART_MAIN_TYPE_SET.add("GLOBE_MAIN_TYPE");
        EXTEND_CHART_MAIN_TYPE_SET.add("MAP_MAIN_TYPE");
        EXTEND_CHART_MAIN_TYPE_SET.add("METER_MAIN_TYPE");
        EXTEND_CHART_MAIN_TYPE_SET.add("KPI_MAIN_TYPE");
        EXTEND_CHART_MAIN_TYPE_SET.add("TIME_MAIN_TYPE");
        EXTEND_CHART_MAIN_TYPE_SET.add("COLUMN_MAIN_TYPE");
        EXTEND_CHART_MAIN_TYPE_SET.add("PIE_MAIN_TYPE");
        EXTEND_CHART_MAIN_TYPE_SET.add("CATALOG_MAIN_TYPE");
    }


    public static boolean isExtendChart(String id) {
        // Exact, case-sensitive match.
        return EXTEND_CHART_MAIN_TYPE_SET.contains(id);
    }

    public static boolean isExtendChartFromBigScreen(ChartProvider chartProvider) {
        // A null provider gives false; the ID and the package prefix must both match.
        return chartProvider != null
                && isExtendChart(chartProvider.getID())
                && chartProvider.getClass().getName().startsWith("com.fr.plugin.chart");
    }
}
