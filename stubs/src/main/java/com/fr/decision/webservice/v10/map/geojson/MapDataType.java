/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.map.geojson;


public class MapDataType {
    public static Object PARAM;
}
