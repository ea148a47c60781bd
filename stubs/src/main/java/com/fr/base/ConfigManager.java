/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The server's global attributes (web attributes and the like), by their class. */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<Class<?>, Object> globalAttributes = new ConcurrentHashMap<Class<?>, Object>();

    public static ConfigManager getProviderInstance() {
        return INSTANCE;
    }

    /** The global attribute of the class, or null when the server has none. */
    public Object getGlobalAttribute(Class<?> type) {
        return type == null ? null : globalAttributes.get(type);
    }

    public void putGlobalAttribute(Class<?> type, Object attribute) {
        if (attribute == null) {
            globalAttributes.remove(type);
        } else {
            globalAttributes.put(type, attribute);
        }
    }
}
