/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db;

import com.fr.data.impl.Connection;
import com.fr.file.ConnectionConfig;

/**
 * Database helpers.
 */
public final class DBUtils {

    private DBUtils() {
    }

    /**
     * The server connection of the given name, or null when there is none.
     */
    public static Connection checkDBConnection(String connectionName) {
        if (connectionName == null) {
            return null;
        }
        String name = connectionName.trim();
        if (name.length() >= 2 && (name.startsWith("\"") && name.endsWith("\"") || name.startsWith("'") && name.endsWith("'"))) {
            name = name.substring(1, name.length() - 1);
        }
        return ConnectionConfig.getInstance().getConnection(name);
    }
}
