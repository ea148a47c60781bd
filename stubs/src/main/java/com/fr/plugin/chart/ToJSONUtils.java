/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;


public class ToJSONUtils {
    /** The colour as CSS "rgb(r,g,b)"; null for no colour. */
    public static String getStringColor(java.awt.Color arg0) {
        if (arg0 == null) {
            return null;
        }
        return "rgb(" + arg0.getRed() + "," + arg0.getGreen() + "," + arg0.getBlue() + ")";
    }

    /** A JS function formatting its first argument with the format's pattern; null for no format. */
    public static Object getFormatFunction(java.text.Format arg0) {
        String pattern = com.fr.chart.base.ChartBaseUtils.format2JS(arg0);
        if (pattern == null) {
            return null;
        }
        return "function(){return window.FR ? FR.contentFormat(arguments[0], '" + pattern.replace("\\", "\\\\").replace("'", "\\'") + "') : arguments[0]}";
    }

    public static boolean isSupportDynamicChart() {
        return false;
    }

    public static void putIndexList2Map(Object arg0, Object arg1, java.util.List<Integer> arg2) {
    }

    /** The colour with the alpha as CSS "rgba(r,g,b,a)"; null for no colour. */
    public static Object getRGBAColorWithColorAndAlpha(Object arg0, float arg1) {
        if (!(arg0 instanceof java.awt.Color)) {
            return null;
        }
        java.awt.Color color = (java.awt.Color) arg0;
        return "rgba(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + arg1 + ")";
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

    /** The width in pixels of a line of the style (the style is the width; none is 0). */
    public static Object getAxisLineStyle(int arg0) {
        return Math.max(0, arg0);
    }

    /** The gradient's start and end colours (with the alpha) and direction; null for no gradient. */
    public static Object getGradientBackgroundJSON(com.fr.base.background.GradientBackground arg0, float arg1) {
        if (arg0 == null) {
            return null;
        }
        return com.fr.json.JSONObject.create()
                .put("startColor", getRGBAColorWithColorAndAlpha(arg0.getStartColor(), arg1))
                .put("endColor", getRGBAColorWithColorAndAlpha(arg0.getEndColor(), arg1))
                .put("direction", arg0.getDirection());
    }
}
