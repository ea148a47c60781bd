/*
 * Lets a chart hand its 3D bar series settings to callers.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.plugin.wysiwyg.chart.attr.Bar3DSeries;

public interface Bar3DSeriesProvider {

    Bar3DSeries getSeries();
}
