/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.map.geojson;


/**
 * The kinds of map data folder under the map data path; a parameter map's path holds the PARAM
 * folder, e.g. "assets/map/param/Name.json".
 */
public enum MapDataType {
    PARAM("param");

    private final String stringType;

    MapDataType(String stringType) {
        this.stringType = stringType;
    }

    public String getStringType() {
        return stringType;
    }
}
