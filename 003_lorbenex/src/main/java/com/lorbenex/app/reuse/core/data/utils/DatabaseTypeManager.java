/*
 * Keeps a static registry of database types keyed by JDBC URL prefix, filled with the built-in
 * types when the class loads. It resolves a type from a URL or a driver class name and throws when
 * nothing matches.
 */
package com.lorbenex.app.reuse.core.data.utils;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.stable.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DatabaseTypeManager {
    private static final Map<String, DatabaseType> TYPE_MAP = new HashMap<String, DatabaseType>();

    static {
        for (EmbedDatabaseType value : EmbedDatabaseType.values()) {
            try {
                // Each type registers separately, so one failure is logged without stopping the
                // rest.
                register(value);
            } catch (Throwable e) {
                AppReuseLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public static void register(DatabaseType type) {
        // H2 is never put in the map, so neither lookup below can return it.
        if (EmbedDatabaseType.H2 == type) {
            return;
        }
        TYPE_MAP.put(type.getUrlKey(), type);
    }

    public static void unregister(DatabaseType type) {
        TYPE_MAP.remove(type.getUrlKey());
    }

    public static DatabaseType findDatabaseType(String url) {
        // The map is a HashMap, so if several prefixes matched a URL, the one returned would
        // depend on iteration order. An empty URL matches nothing and ends in the exception.
        for (DatabaseType value : TYPE_MAP.values()) {
            if (StringUtils.isNotEmpty(url) && url.toLowerCase().startsWith(value.getUrlKey())) {
                return value;
            }
        }
        throw new RuntimeException("database type is error, please check url:" + url);
    }

    public static DatabaseType findByDriver(String driver) {
        for (DatabaseType value : TYPE_MAP.values()) {
            if (value.match(driver)) {
                return value;
            }
        }
        throw new RuntimeException("database type is error, please check driver:" + driver);
    }

}
