/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.map.geojson.bean;


public class JSONMapper {
    public Object toStringWithOutImage() {
        return null;
    }

    public java.util.Map<String,double[]> calculatePointAreaNameLngLat() {
        return null;
    }

    public java.util.Set<String> calculateAreaNames() {
        return null;
    }
}
