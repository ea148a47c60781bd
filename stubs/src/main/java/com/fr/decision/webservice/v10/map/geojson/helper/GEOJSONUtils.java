/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.map.geojson.helper;


public class GEOJSONUtils {
    public static Object getJSONURLExcludeAreaPoint(String arg0) {
        return null;
    }

    public static String getDirURLWithJSONURL(String arg0) {
        return null;
    }
}
