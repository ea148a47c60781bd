/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart;


public interface ChartWebParaProvider {
    default com.fr.stable.script.CalculatorProvider getCalculator() {
        return null;
    }

    default Object getLocale() {
        return null;
    }

    default String getHTTPRequestParameter(String arg0) {
        return null;
    }

    default String getImageSourceCorrelateSession(java.awt.image.BufferedImage arg0, String arg1) {
        return null;
    }
}
