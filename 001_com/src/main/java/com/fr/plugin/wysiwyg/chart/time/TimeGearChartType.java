/*
 * Registers the time gear chart type. Each getChartTypes call makes a new TimeGearChart, and the
 * page gets the listed script and stylesheet plus the wrapper name timegearWrapper, which matches
 * the second script file.
 */
package com.fr.plugin.wysiwyg.chart.time;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

public class TimeGearChartType extends AbstractChartType {
    public TimeGearChartType() {
    }

    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{new TimeGearChart()};
    }

    public String[] getRequiredJS() {
        return new String[]{"/com/fr/plugin/wysiwyg/chart/js/vantimegear.js",
                "/com/fr/plugin/wysiwyg/chart/js/timegearWrapper.js"
        };
    }

    public String[] getRequiredCss() {
        return new String[]{"/com/fr/plugin/wysiwyg/chart/css/vantimegear.css"};
    }

    public String getWrapperName() {
        return "timegearWrapper";
    }
}
