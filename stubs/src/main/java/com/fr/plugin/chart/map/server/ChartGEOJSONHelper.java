/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.server;


public class ChartGEOJSONHelper {
    public static String getDefaultJSONURL() {
        return null;
    }

    public static String getPresentNameWithPath(String arg0) {
        return null;
    }

    public static java.util.Map<String, String> matchAreaList(Object[] arg0, java.util.Set<String> arg1, java.util.Map<String,String> arg2) {
        return null;
    }

    public static void getTreeNodeAndItems(String arg0, int arg1, com.fr.plugin.chart.type.MapType arg2) {
    }
}
