/*
 * Registers the shape column chart type: it offers a single ShapeColumnChart as its chart, lists
 * the two scripts the front end must load, lists no stylesheets, and names ShapeColumnBridge as
 * the wrapper.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

public class ShapeColumnChartType extends AbstractChartType {

    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{new ShapeColumnChart()};
    }

    @Override
    public String[] getRequiredJS() {
        return new String[]{
                "com/fr/plugin/wysiwyg/chart/js/ShapeColumnBridge.js",
                "com/fr/plugin/wysiwyg/chart/js/van-maxcharts.js",
        };
    }

    @Override
    public String[] getRequiredCss() {
        return new String[0];
    }

    @Override
    public String getWrapperName() {
        return "ShapeColumnBridge";
    }
}
