/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.map.geojson.helper;


/**
 * Map data paths: GeoJSON files live under the map data path of the work folder; the child maps of
 * "a/b.json" are the files in folder "a/b".
 */
public class GEOJSONUtils {
    public static final String JSON_SUFFIX = ".json";

    /** The map data folder in the work folder, "/"-ended. */
    public static String getMapDataPath() {
        return "assets/map/";
    }

    /** The JSON file of a map folder ("a/b" gives "a/b.json"); a JSON path stays as it is. */
    public static String getJSONURLExcludeAreaPoint(String dirUrl) {
        if (dirUrl == null) {
            return null;
        }
        String url = dirUrl.endsWith("/") ? dirUrl.substring(0, dirUrl.length() - 1) : dirUrl;
        return url.endsWith(JSON_SUFFIX) ? url : url + JSON_SUFFIX;
    }

    /** The folder of a map's child maps ("a/b.json" gives "a/b"). */
    public static String getDirURLWithJSONURL(String jsonUrl) {
        if (jsonUrl == null) {
            return null;
        }
        return jsonUrl.endsWith(JSON_SUFFIX) ? jsonUrl.substring(0, jsonUrl.length() - JSON_SUFFIX.length()) : jsonUrl;
    }
}
