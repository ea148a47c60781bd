/*
 * Reuses the electron chart type's scripts, stylesheet and wrapper name but offers a
 * WisdomTreeModel provider.
 */
package com.fr.plugin.wysiwyg.chart.wisdomtree;

import com.fr.chartx.attr.ChartProvider;

public class WisdomTreeModelChartType extends WisdomTreeElectronChartType {

    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{
                new WisdomTreeModel()
        };
    }
}
