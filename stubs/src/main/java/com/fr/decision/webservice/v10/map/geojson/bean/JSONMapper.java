/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.map.geojson.bean;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;


/**
 * One GeoJSON map (a FeatureCollection): the names of its areas and the places of its points,
 * taken from each feature's "name" property.
 */
public class JSONMapper {
    private final JSONObject geoJSON;

    public JSONMapper(String geoJSONText) {
        this.geoJSON = new JSONObject(geoJSONText);
    }

    /** The GeoJSON text without the map's background image (top-level "image"). */
    public String toStringWithOutImage() {
        JSONObject copy = geoJSON.copy();
        copy.remove("image");
        return copy.toString();
    }

    /** Each named feature's place [lng, lat]: a point's coordinates, an area's "center"/"cp" property or the middle of its bounds. */
    public java.util.Map<String, double[]> calculatePointAreaNameLngLat() {
        java.util.Map<String, double[]> result = new LinkedHashMap<>();
        for (JSONObject feature : features()) {
            String name = name(feature);
            JSONObject geometry = feature.optJSONObject("geometry");
            if (name == null || geometry == null) {
                continue;
            }
            JSONArray coordinates = geometry.optJSONArray("coordinates");
            if ("Point".equals(geometry.optString("type")) && coordinates != null && coordinates.length() >= 2) {
                result.put(name, new double[]{coordinates.optDouble(0), coordinates.optDouble(1)});
                continue;
            }
            JSONObject properties = feature.optJSONObject("properties");
            JSONArray center = properties == null ? null : properties.optJSONArray("center");
            if (center == null && properties != null) {
                center = properties.optJSONArray("cp");
            }
            if (center != null && center.length() >= 2) {
                result.put(name, new double[]{center.optDouble(0), center.optDouble(1)});
            } else if (coordinates != null) {
                double[] bounds = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
                bounds(coordinates, bounds);
                if (bounds[0] <= bounds[2]) {
                    result.put(name, new double[]{(bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2});
                }
            }
        }
        return result;
    }

    /** The names of the areas (Polygon and MultiPolygon features), in file order. */
    public java.util.Set<String> calculateAreaNames() {
        java.util.Set<String> names = new LinkedHashSet<>();
        for (JSONObject feature : features()) {
            JSONObject geometry = feature.optJSONObject("geometry");
            String type = geometry == null ? null : geometry.optString("type");
            String name = name(feature);
            if (name != null && ("Polygon".equals(type) || "MultiPolygon".equals(type))) {
                names.add(name);
            }
        }
        return names;
    }

    private List<JSONObject> features() {
        List<JSONObject> list = new ArrayList<>();
        JSONArray features = geoJSON.optJSONArray("features");
        if (features != null) {
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.optJSONObject(i);
                if (feature != null) {
                    list.add(feature);
                }
            }
        }
        return list;
    }

    private static String name(JSONObject feature) {
        JSONObject properties = feature.optJSONObject("properties");
        if (properties == null || !properties.has("name")) {
            return null;
        }
        return properties.optString("name");
    }

    private static void bounds(JSONArray coordinates, double[] bounds) {
        if (coordinates.length() >= 2 && coordinates.opt(0) instanceof Number) {
            double lng = coordinates.optDouble(0);
            double lat = coordinates.optDouble(1);
            bounds[0] = Math.min(bounds[0], lng);
            bounds[1] = Math.min(bounds[1], lat);
            bounds[2] = Math.max(bounds[2], lng);
            bounds[3] = Math.max(bounds[3], lat);
            return;
        }
        for (int i = 0; i < coordinates.length(); i++) {
            JSONArray child = coordinates.optJSONArray(i);
            if (child != null) {
                bounds(child, bounds);
            }
        }
    }
}
