package com.fr.plugin.wysiwyg.chart.config;

import com.fr.chart.chartattr.Legend;
import com.fr.chart.chartattr.Plot;
import com.fr.plugin.chart.PiePlot4VanChart;
import com.fr.plugin.chart.attr.plot.VanChartPlot;

/**
 * Default styling shared by the built-in (Van) plots: the legend is shown or hidden and takes
 * the light default text; pies and gauges start from the same common styling. Plots that are not
 * Van plots pass through unchanged.
 */
public class DefaultStyleHelper4Van {

    private static final int PIE_INNER_RADIUS_PERCENT = 40;

    private DefaultStyleHelper4Van() {
    }

    public static void dealVanPlotCommonAttr(Plot plot, boolean showLegend) {
        // Anything that is not a VanChartPlot returns at once, so dealGauge leaves it untouched.
        if (!(plot instanceof VanChartPlot)) {
            return;
        }
        Legend legend = ((VanChartPlot) plot).getLegend();
        // A plot without a legend is skipped; none is created.
        if (legend != null) {
            legend.setLegendVisible(showLegend);
            legend.setFRFont(DefaultStyleConstants.TEXT);
        }
    }

    /**
     * A pie shows its legend and becomes a ring with a 40 percent inner radius.
     */
    public static void dealPie(Plot plot) {
        dealVanPlotCommonAttr(plot, true);
        // Checked on its own: a Van plot that is not a PiePlot4VanChart gets the legend styling
        // only.
        if (plot instanceof PiePlot4VanChart) {
            ((PiePlot4VanChart) plot).setInnerRadiusPercent(PIE_INNER_RADIUS_PERCENT);
        }
    }

    public static void dealGauge(Plot plot) {
        // The legend is hidden but still takes the default font, so showing it later keeps the
        // light text.
        dealVanPlotCommonAttr(plot, false);
    }
}
