/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.v10.map.geojson.helper;

import com.fr.decision.webservice.v10.map.geojson.bean.JSONMapper;
import com.fr.io.utils.ResourceIOUtils;

import java.nio.charset.StandardCharsets;


/**
 * The map store: reads GeoJSON files (paths relative to the work folder) through the resource
 * store and keeps what it read until reset.
 */
public class GEOJSONHelper {
    private static volatile GEOJSONHelper instance;

    private final java.util.Map<String, JSONMapper> cache = new java.util.concurrent.ConcurrentHashMap<>();

    public static GEOJSONHelper getInstance() {
        GEOJSONHelper helper = instance;
        if (helper == null) {
            synchronized (GEOJSONHelper.class) {
                if (instance == null) {
                    instance = new GEOJSONHelper();
                }
                helper = instance;
            }
        }
        return helper;
    }

    /** Drops what was read, so the next getInstance reads the map files again. */
    public static void reset() {
        instance = null;
    }

    /** The map at this path, or null when there is no such file or it is no GeoJSON. */
    public JSONMapper getGeoJSON(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        JSONMapper mapper = cache.get(url);
        if (mapper == null) {
            if (!ResourceIOUtils.exist(url) || ResourceIOUtils.isDirectory(url)) {
                return null;
            }
            try {
                mapper = new JSONMapper(new String(ResourceIOUtils.readBytes(url), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                return null;
            }
            cache.put(url, mapper);
        }
        return mapper;
    }

    /** The map at this path when it holds areas (polygons), else null. */
    public JSONMapper getAreaGeoJSON(String url) {
        JSONMapper mapper = getGeoJSON(url);
        return mapper != null && !mapper.calculateAreaNames().isEmpty() ? mapper : null;
    }

    /** The map at this path when it names places to put points on (points or areas), else null. */
    public JSONMapper getPointGeoJSON(String url) {
        JSONMapper mapper = getGeoJSON(url);
        return mapper != null && !mapper.calculatePointAreaNameLngLat().isEmpty() ? mapper : null;
    }
}
