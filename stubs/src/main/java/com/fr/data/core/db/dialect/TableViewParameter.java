/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect;

import java.sql.Connection;

/**
 * Which views to list: those of the schema (all schemas when null) on the connection.
 */
public class TableViewParameter {

    private final Connection connection;
    private final String schema;

    public TableViewParameter(Connection connection, String schema) {
        this.connection = connection;
        this.schema = schema;
    }

    public Connection getConnection() {
        return connection;
    }

    public String getSchema() {
        return schema;
    }
}
