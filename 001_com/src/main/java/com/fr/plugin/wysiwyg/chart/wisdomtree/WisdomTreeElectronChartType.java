/*
 * Registers the electron wisdom tree chart: getChartTypes offers a single WisdomTreeElectron
 * provider. The other methods give the classpath script files, the stylesheet and the wrapper
 * constructor name that the front end needs to draw it.
 */
package com.fr.plugin.wysiwyg.chart.wisdomtree;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

public class WisdomTreeElectronChartType extends AbstractChartType {

    @Override
    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{
                new WisdomTreeElectron()
        };
    }

    public String[] getRequiredJS(){
        return new String[]{"com/fr/plugin/wysiwyg/chart/js/utils.js","com/fr/plugin/wysiwyg/chart/js/wisdomTreeWrapper.js","com/fr/plugin/wysiwyg/chart/js/wisdomtree.min.js"};
    }


    public String[] getRequiredCss() {
        return new String[]{"com/fr/plugin/wysiwyg/chart/css/wisdomtree.min.css"};
    }

    /**
     * 返回结果即为js中构造方法的名字
     */
    public String getWrapperName(){
        return "wisdomTreeWrapper";
    }

}
