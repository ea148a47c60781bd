/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;


public class ImageToJSONHelper {
    public static Object createEmptyDataImageUrl(java.awt.image.BufferedImage arg0, com.fr.chart.ChartWebPara arg1) {
        return null;
    }

    public static Object createPlotBackgroundImageURL(java.awt.Image arg0, com.fr.chart.ChartWebParaProvider arg1) {
        return null;
    }

    public static Object createChartBackgroundImageURL(java.awt.Image arg0, com.fr.chart.ChartWebParaProvider arg1) {
        return null;
    }
}
