/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;


public class ImageToJSONHelper {
    public static Object createEmptyDataImageUrl(java.awt.image.BufferedImage arg0, com.fr.chart.ChartWebPara arg1) {
        return null;
    }
}
