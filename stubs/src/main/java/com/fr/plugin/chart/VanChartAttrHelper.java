/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;


public class VanChartAttrHelper {
    public static Object getFormatFunction(java.text.Format arg0) {
        return ToJSONUtils.getFormatFunction(arg0);
    }

    /** The settings of a part that is switched off. */
    public static com.fr.json.JSONObject getDisabledJSON() {
        return com.fr.json.JSONObject.create().put("enabled", false);
    }

    public static Object getAxisLineStyle(int arg0) {
        return ToJSONUtils.getAxisLineStyle(arg0);
    }

    public static Object getRGBAColorWithColorAndAlpha(Object arg0, float arg1) {
        return ToJSONUtils.getRGBAColorWithColorAndAlpha(arg0, arg1);
    }

    public static Object getGradientBackgroundJSON(com.fr.base.background.GradientBackground arg0, float arg1) {
        return ToJSONUtils.getGradientBackgroundJSON(arg0, arg1);
    }

    /** Logs that a map's geo JSON resource was asked for but is not there. */
    public static void logMapJSONNotFound(String resource) {
        com.fr.log.FineLoggerFactory.getLogger().warn("Map JSON not found: " + resource);
    }
}
