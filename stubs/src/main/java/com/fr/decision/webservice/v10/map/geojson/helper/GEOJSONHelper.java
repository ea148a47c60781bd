/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.map.geojson.helper;


public class GEOJSONHelper {
    public static Object getInstance() {
        return null;
    }

    public static void reset() {
    }
}
