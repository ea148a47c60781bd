/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart;


public class ChartWebPara implements ChartWebParaProvider {
    public void setParaWhenCreateConfig(com.fr.stable.web.Repository arg0, int arg1) {
    }

    public com.fr.base.chart.result.WebChartIDInfo getChartIDInfo() {
        return null;
    }

    public Object getImageSourceCorrelateSession(java.awt.image.BufferedImage arg0, String arg1) {
        return null;
    }

    public void setParaWhenCreatePainter(int arg0, int arg1, Object arg2, Object arg3) {
    }
}
