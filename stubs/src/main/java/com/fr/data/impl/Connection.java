/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.stable.xml.XMLable;

import java.util.List;

/**
 * A database connection setting of the host (a JDBC setting, or a name that refers to one).
 */
public interface Connection extends XMLable {

    /**
     * Opens a JDBC connection from this setting.
     */
    java.sql.Connection createConnection() throws Exception;

    /**
     * Opens and closes a connection; throws when that fails.
     */
    void testConnection() throws Exception;

    String getDriver();

    String getURL();

    /**
     * The identity the connection keeps for its whole life, e.g. to key its connection pool.
     */
    String getIdentity();

    /**
     * Adds the name to the list when this connection is of one of the accepted kinds.
     */
    void addConnection(List<String> list, String connectionName, Class<? extends Connection>[] acceptTypes);
}
