/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.server;


public class CompatibleGEOJSONHelper {
    public static boolean isParamURL(String arg0) {
        return false;
    }

    public static String completeJSONName(String arg0) {
        return null;
    }

    public static boolean isDeprecated(String arg0) {
        return false;
    }
}
