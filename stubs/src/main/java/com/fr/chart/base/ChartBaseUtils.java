/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class ChartBaseUtils {
    private static final ThreadLocal<Boolean> EXECUTE_WITH_PX = new ThreadLocal<Boolean>();

    /** Makes chart sizes on this thread count in pixels until {@link #removeExecuteWithPx()}. */
    public static void setExecuteWithPx(boolean withPx) {
        EXECUTE_WITH_PX.set(withPx);
    }

    public static void removeExecuteWithPx() {
        EXECUTE_WITH_PX.remove();
    }

    public static boolean isExecuteWithPx() {
        return Boolean.TRUE.equals(EXECUTE_WITH_PX.get());
    }

    public static String format2JS(java.text.Format arg0) {
        return null;
    }

    public static java.awt.Color[] createColorsWithHSB(Object arg0, int arg1) {
        return null;
    }
}
