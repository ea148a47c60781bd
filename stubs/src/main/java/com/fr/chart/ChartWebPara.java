/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart;


public class ChartWebPara implements ChartWebParaProvider {
    public void setParaWhenCreateConfig(com.fr.stable.web.Repository arg0, int arg1) {
    }

    public com.fr.base.chart.result.WebChartIDInfo getChartIDInfo() {
        return null;
    }

    /** The image as a data URL (PNG, base64) for the page; null for no image. */
    public String getImageSourceCorrelateSession(java.awt.image.BufferedImage arg0, String arg1) {
        if (arg0 == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(arg0, "png", out);
            return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public void setParaWhenCreatePainter(int arg0, int arg1, Object arg2, Object arg3) {
    }
}
