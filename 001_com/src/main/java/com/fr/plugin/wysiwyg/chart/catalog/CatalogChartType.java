/*
 * Registers the catalog chart with the chart framework: a single CatalogChart prototype, the
 * catalogWrapper and van-geer scripts it loads, no stylesheets, and catalogWrapper as the wrapper
 * name.
 */
package com.fr.plugin.wysiwyg.chart.catalog;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

public class CatalogChartType extends AbstractChartType {
    public CatalogChartType() {
    }

    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{new CatalogChart()};
    }

    public String[] getRequiredJS() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/js/catalogWrapper.js", "com/fr/plugin/wysiwyg/chart/js/van-geer.js"};
    }

    public String[] getRequiredCss() {
        return new String[0];
    }

    public String getWrapperName() {
        return "catalogWrapper";
    }
}
