/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;


public class ImageToJSONHelper {
    /** The image's URL for the page (made by the para); null for no image. */
    public static Object createEmptyDataImageUrl(java.awt.image.BufferedImage arg0, com.fr.chart.ChartWebPara arg1) {
        return createImageURL(arg0, arg1);
    }

    public static Object createPlotBackgroundImageURL(java.awt.Image arg0, com.fr.chart.ChartWebParaProvider arg1) {
        return createImageURL(arg0, arg1);
    }

    public static Object createChartBackgroundImageURL(java.awt.Image arg0, com.fr.chart.ChartWebParaProvider arg1) {
        return createImageURL(arg0, arg1);
    }

    private static Object createImageURL(java.awt.Image image, com.fr.chart.ChartWebParaProvider para) {
        if (image == null || para == null) {
            return null;
        }
        java.awt.image.BufferedImage buffered;
        if (image instanceof java.awt.image.BufferedImage) {
            buffered = (java.awt.image.BufferedImage) image;
        } else {
            int w = image.getWidth(null);
            int h = image.getHeight(null);
            if (w <= 0 || h <= 0) {
                return null;
            }
            buffered = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = buffered.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        return para.getImageSourceCorrelateSession(buffered, "png");
    }
}
