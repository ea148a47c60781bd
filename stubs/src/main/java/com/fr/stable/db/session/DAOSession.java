/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.db.session;

import java.sql.Connection;

/**
 * The JDBC connection one database action runs on.
 */
public class DAOSession {

    private final Connection connection;

    public DAOSession(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
