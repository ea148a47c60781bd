/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect.base.key.table.procedure;

import java.sql.Connection;

/**
 * Which tables to list: those of the schema (all schemas when null) on the connection.
 */
public class DialectFetchTableProcedureParameter {

    private final Connection connection;
    private final String schema;

    public DialectFetchTableProcedureParameter(Connection connection, String schema) {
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
