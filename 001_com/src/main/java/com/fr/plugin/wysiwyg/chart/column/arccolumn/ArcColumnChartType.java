/*
 * Registers the arc column chart with the chart framework: one ArcColumnChart prototype, the
 * arccolumn library and its wrapper script as resources, no stylesheets, and arccolumnWrapper as
 * the wrapper name.
 */
package com.fr.plugin.wysiwyg.chart.column.arccolumn;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

public class ArcColumnChartType extends AbstractChartType {

    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{
                new ArcColumnChart()
        };
    }

    public String[] getRequiredJS() {
        return new String[]{
                "/com/fr/plugin/wysiwyg/chart/js/arccolumn.min.js",
                "/com/fr/plugin/wysiwyg/chart/js/arccolumnWrapper.js"
        };
    }

    public String[] getRequiredCss() {
        return new String[0];
    }

    public String getWrapperName() {
        return "arccolumnWrapper";
    }
}
