/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.server;

import com.fr.decision.webservice.v10.map.geojson.MapDataType;
import com.fr.decision.webservice.v10.map.geojson.bean.JSONMapper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONHelper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONUtils;


/**
 * Map paths as older charts stored them: a name without ".json", a path outside the map data
 * folder, a parameter map (under the PARAM folder, its name given by a formula at view time).
 */
public class CompatibleGEOJSONHelper {
    /** Whether the path is a parameter map ("assets/map/param/Name.json"). */
    public static boolean isParamURL(String url) {
        return url != null && url.startsWith(GEOJSONUtils.getMapDataPath() + MapDataType.PARAM.getStringType() + "/");
    }

    /** The path with the ".json" ending it may lack. */
    public static String completeJSONName(String url) {
        if (url == null || url.isEmpty() || url.endsWith(GEOJSONUtils.JSON_SUFFIX)) {
            return url;
        }
        return url + GEOJSONUtils.JSON_SUFFIX;
    }

    /** Whether the path is of the old kind, outside the map data folder. */
    public static boolean isDeprecated(String url) {
        return url != null && !url.isEmpty() && !url.startsWith(GEOJSONUtils.getMapDataPath());
    }

    /** The map of a path that may lack its ".json" ending, or null. */
    public static JSONMapper getGeoJSON(String url) {
        return GEOJSONHelper.getInstance().getGeoJSON(completeJSONName(url));
    }
}
