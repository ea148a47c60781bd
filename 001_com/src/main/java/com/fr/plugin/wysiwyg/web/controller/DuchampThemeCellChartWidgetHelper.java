/*
 * Declares two chart-styling methods with empty bodies, taking a type and a ChartProvider, on a
 * class marked WeakType with a chart theme package name.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.chartx.attr.ChartProvider;
import com.tptj.tool.hg.open.tool.proxy.WeakType;

@WeakType("com.fr.plugin.chart.theme4fvs")
public class DuchampThemeCellChartWidgetHelper {
    public void applyWidgetStyle2CellBigScreenChart(String type, ChartProvider chart) {
    }

    public void adjustCellBigScreenChartDefaultStyle(String type, ChartProvider theChart) {
    }
}
