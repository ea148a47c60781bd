/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class ChartBaseUtils {
    public static String format2JS(java.text.Format arg0) {
        return null;
    }

    public static java.awt.Color[] createColorsWithHSB(Object arg0, int arg1) {
        return null;
    }
}
