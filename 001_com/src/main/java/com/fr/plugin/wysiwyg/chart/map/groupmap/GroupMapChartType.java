/*
 * Registers the group map chart type, with one new GroupMapChart as its only chart, the two
 * scripts the front end must load, no stylesheets, and combined3DMapWrapper as its wrapper name.
 */
package com.fr.plugin.wysiwyg.chart.map.groupmap;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

public class GroupMapChartType extends AbstractChartType {
    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{new GroupMapChart()};
    }

    public String[] getRequiredJS() {
        return new String[]{"/com/fr/plugin/wysiwyg/chart/js/combined3DMapWrapper.js", "/com/fr/plugin/wysiwyg/chart/js/combined-3d-map.js"};
    }

    public String[] getRequiredCss() {
        return new String[0];
    }

    public String getWrapperName() {
        return "combined3DMapWrapper";
    }
}
