/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.box;

import com.fr.plugin.chart.attr.plot.VanChartPlot;

/** The plot of a box (whisker) chart. */
public class VanChartBoxPlot extends VanChartPlot {
}
