/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart;


public class ChartWebParaProvider extends com.fr.chart.ChartWebPara {
    public com.fr.stable.script.CalculatorProvider getCalculator() {
        return null;
    }

    public Object getLocale() {
        return null;
    }

    public String getHTTPRequestParameter(String arg0) {
        return null;
    }

    public Object getImageSourceCorrelateSession(java.awt.image.BufferedImage arg0, String arg1) {
        return null;
    }
}
