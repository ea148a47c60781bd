/*
 * Registers the slide-show map chart type: it offers one SlideShowMapChart and names the two
 * scripts, the stylesheet and the wrapper the page loads to draw it.
 */
package com.fr.plugin.wysiwyg.chart.map.slideshowmap;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

public class SlideShowMapChartType extends AbstractChartType {

    public ChartProvider[] getChartTypes() {
        return new ChartProvider[]{new SlideShowMapChart()};
    }

    public String[] getRequiredJS() {
        return new String[]{
                "/com/fr/plugin/wysiwyg/chart/js/vanslideshowmap.js",
                "/com/fr/plugin/wysiwyg/chart/js/slideshowmapWrapper.js",
        };
    }

    public String[] getRequiredCss() {
        return new String[]{
                "/com/fr/plugin/wysiwyg/chart/css/mapbox-gl.css"
        };
    }

    /**
     * This name matches the second script, slideshowmapWrapper.js, listed in getRequiredJS.
     */
    public String getWrapperName() {
        return "slideshowmapWrapper";
    }
}
