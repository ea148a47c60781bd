/*
 * Maps a named or given connection to a ReplaceDBType by detecting the database type from its JDBC
 * URL.
 */
package com.talmeria.plugin.app.reuse.utils;

import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.core.data.utils.DatabaseTypeManager;
import com.fr.data.impl.Connection;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.file.ConnectionConfig;
import com.talmeria.plugin.app.reuse.data.ReplaceDBType;

public class DatabaseReplaceHelper {
    public static ReplaceDBType parseDBType(String name) {
        // Looks the connection up without the config check before delegating.
        return parseDBType(ConnectionConfig.getInstance().getConnectionWithoutCheck(name));
    }

    public static ReplaceDBType parseDBType(Connection connection) {
        // A non-JDBC connection, a null from the name lookup, or any exception during detection or
        // mapping all yield UN_SUPPORT.
        if (connection instanceof JDBCDatabaseConnection) {
            try {
                DatabaseType databaseType = DatabaseTypeManager.findDatabaseType(((JDBCDatabaseConnection) connection).getURL());
                return ReplaceDBType.parse(databaseType);
            } catch (Exception ex) {
                //ignore
            }
        }
        return ReplaceDBType.UN_SUPPORT;
    }
}
