/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;


public class VanChartAttrHelper {
    public static Object getFormatFunction(java.text.Format arg0) {
        return null;
    }

    /** The settings of a part that is switched off. */
    public static com.fr.json.JSONObject getDisabledJSON() {
        return com.fr.json.JSONObject.create().put("enabled", false);
    }

    public static Object getAxisLineStyle(int arg0) {
        return null;
    }

    public static Object getRGBAColorWithColorAndAlpha(Object arg0, float arg1) {
        return null;
    }

    public static Object getGradientBackgroundJSON(com.fr.base.background.GradientBackground arg0, float arg1) {
        return null;
    }

    /** Logs that a map's geo JSON resource was asked for but is not there. */
    public static void logMapJSONNotFound(String resource) {
        com.fr.log.FineLoggerFactory.getLogger().warn("Map JSON not found: " + resource);
    }
}
