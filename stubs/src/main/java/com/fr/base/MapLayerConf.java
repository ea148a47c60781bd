/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The map layers the server knows, by name; none until one is added. */
public class MapLayerConf {

    private static final MapLayerConf INSTANCE = new MapLayerConf();

    private final Map<String, Object> standardLayers = new ConcurrentHashMap<String, Object>();

    public static MapLayerConf getInstance() {
        return INSTANCE;
    }

    public Object getStandardMapLayer(String name) {
        return name == null ? null : standardLayers.get(name);
    }

    public void putStandardMapLayer(String name, Object layer) {
        standardLayers.put(name, layer);
    }
}
