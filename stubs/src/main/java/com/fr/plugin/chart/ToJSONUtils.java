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

    /** The number a formula holds: its result when that is a number, else its text read as a number; 0 when it is none. */
    public static Number dealNumberFormula(com.fr.base.BaseFormula formula) {
        if (formula == null) {
            return 0;
        }
        if (formula.getResult() instanceof Number) {
            return (Number) formula.getResult();
        }
        String content = formula.getContent();
        if (content != null && content.startsWith("=")) {
            content = content.substring(1);
        }
        try {
            return content == null ? 0 : Double.parseDouble(content.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Object getAxisLineStyle(int arg0) {
        return null;
    }

    public static Object getGradientBackgroundJSON(com.fr.base.background.GradientBackground arg0, float arg1) {
        return null;
    }
}
