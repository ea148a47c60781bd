/*
 * Offers the shine KPI card as the only chart of this type. Its default chart uses a 9-point
 * Microsoft YaHei name font, and the type names the script, stylesheet and JavaScript wrapper the
 * page needs to draw it.
 */
package com.fr.plugin.wysiwyg.chart.kpi;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;
import com.fr.general.FRFont;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;

import java.awt.Color;

public class KPI1ChartType extends AbstractChartType {
    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{
                createKPI1()
        };
    }

    private static KPIChart createKPI1() {
        KPIChart kpiChart = new KPIChart();
        kpiChart.getKPIGraphic().getNameFont().setTextStyle(FRFont.getInstance("Microsoft YaHei", 0, 9.0F, new Color(0x161538)));
        return kpiChart;
    }


    public String[] getRequiredJS() {
        // The script list goes through BigScreenUtils.compatibleJS, so the list that page loading
        // sees is whatever that helper returns.
        return BigScreenUtils.compatibleJS(new String[]{"com/fr/plugin/wysiwyg/chart/js/kpi.min.js", "com/fr/plugin/wysiwyg/chart/js/kpiWrapper.js"});
    }

    public String[] getRequiredCss() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/css/vanKPI.css"};
    }

    public String getWrapperName() {
        return "kpiWrapper";
    }


}
