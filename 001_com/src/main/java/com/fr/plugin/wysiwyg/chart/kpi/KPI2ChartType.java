/*
 * Offers the electron KPI card instead, keeping the parent's script, stylesheet and wrapper name.
 */
package com.fr.plugin.wysiwyg.chart.kpi;

import com.fr.chartx.attr.ChartProvider;

public class KPI2ChartType extends KPI1ChartType {
    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{
                createKPI2()
        };
    }

    private static ChartProvider createKPI2() {
        return new KPIElectronChart();
    }

}
