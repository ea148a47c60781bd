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

    /** The format's pattern for the page's formatter; null for no format (or one without a pattern). */
    public static String format2JS(java.text.Format arg0) {
        if (arg0 instanceof java.text.DecimalFormat) {
            return ((java.text.DecimalFormat) arg0).toPattern();
        }
        if (arg0 instanceof java.text.SimpleDateFormat) {
            return ((java.text.SimpleDateFormat) arg0).toPattern();
        }
        return null;
    }

    /** count colours of the main colour's hue, from light to the main colour itself. */
    public static java.awt.Color[] createColorsWithHSB(Object arg0, int arg1) {
        java.awt.Color main = arg0 instanceof java.awt.Color ? (java.awt.Color) arg0 : java.awt.Color.BLACK;
        java.awt.Color[] colors = new java.awt.Color[Math.max(0, arg1)];
        float[] hsb = java.awt.Color.RGBtoHSB(main.getRed(), main.getGreen(), main.getBlue(), null);
        for (int i = 0; i < colors.length; i++) {
            float brightness = Math.min(1f, hsb[2] + (1f - hsb[2]) * (colors.length - 1 - i) / colors.length);
            colors[i] = java.awt.Color.getHSBColor(hsb[0], hsb[1], brightness);
        }
        return colors;
    }
}
