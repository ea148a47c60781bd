/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class ChartUtils {

    /** The name the web page knows a position (a SwingConstants value) by; "left" for any other. */
    public static String getPositionString(int position) {
        switch (position) {
            case javax.swing.SwingConstants.CENTER:
                return "center";
            case javax.swing.SwingConstants.RIGHT:
                return "right";
            case javax.swing.SwingConstants.TOP:
                return "top";
            case javax.swing.SwingConstants.BOTTOM:
                return "bottom";
            default:
                return "left";
        }
    }
}
