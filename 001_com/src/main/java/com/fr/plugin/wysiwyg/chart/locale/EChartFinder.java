/*
 * Tells the locale lookup to load messages from the echarts bundle path.
 */
package com.fr.plugin.wysiwyg.chart.locale;

import com.fr.stable.fun.impl.AbstractLocaleFinder;

public class EChartFinder extends AbstractLocaleFinder {
    @Override
    public String find() {
        return "com.fr.plugin.wysiwyg.chart.locale.echarts";
    }
}
