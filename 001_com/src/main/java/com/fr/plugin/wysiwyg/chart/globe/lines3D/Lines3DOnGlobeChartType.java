/*
 * Supplies one Lines3DOnGlobeChart as this type's chart and inherits everything else from
 * Bar3DOnGlobeChartType.
 */
package com.fr.plugin.wysiwyg.chart.globe.lines3D;

import com.fr.chartx.attr.ChartProvider;
import com.fr.plugin.wysiwyg.chart.globe.bar3D.Bar3DOnGlobeChartType;

public class Lines3DOnGlobeChartType extends Bar3DOnGlobeChartType {

    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{new Lines3DOnGlobeChart()};
    }
}
