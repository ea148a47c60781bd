/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;


public class ToJSONUtils {
    public static String getStringColor(java.awt.Color arg0) {
        return null;
    }

    public static Object getFormatFunction(java.text.Format arg0) {
        return null;
    }

    public static boolean isSupportDynamicChart() {
        return false;
    }

    public static void putIndexList2Map(Object arg0, Object arg1, java.util.List<Integer> arg2) {
    }

    public static Object getRGBAColorWithColorAndAlpha(Object arg0, float arg1) {
        return null;
    }

    public static Object dealNumberFormula(boolean arg0) {
        return null;
    }

    public static Object getAxisLineStyle(int arg0) {
        return null;
    }

    public static Object getGradientBackgroundJSON(com.fr.base.background.GradientBackground arg0, float arg1) {
        return null;
    }
}
