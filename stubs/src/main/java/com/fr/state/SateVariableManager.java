/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named values the server shares at run time (e.g. "fineServletURL").
 */
public final class SateVariableManager {

    private static final Map<String, Object> VARIABLES = new ConcurrentHashMap<>();

    private SateVariableManager() {
    }

    public static Object get(String name) {
        return name == null ? null : VARIABLES.get(name);
    }

    public static void put(String name, Object value) {
        if (value == null) {
            VARIABLES.remove(name);
        } else {
            VARIABLES.put(name, value);
        }
    }

    public static void remove(String name) {
        VARIABLES.remove(name);
    }
}
