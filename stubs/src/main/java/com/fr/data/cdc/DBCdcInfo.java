/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.cdc;

import com.fr.cbb.cdc.EventRecordConsumer;
import com.fr.cbb.cdc.core.base.DBTable;
import com.fr.data.impl.JDBCDatabaseConnection;

/** What is watched for changes (the result of a query, or whole tables) and who is told. */
public class DBCdcInfo {

    private final JDBCDatabaseConnection connection;
    private final String sql;
    private final DBTable[] tables;
    private final EventRecordConsumer consumer;

    public DBCdcInfo(JDBCDatabaseConnection connection, String sql, EventRecordConsumer consumer) {
        this(connection, sql, null, consumer);
    }

    public DBCdcInfo(JDBCDatabaseConnection connection, DBTable[] tables, EventRecordConsumer consumer) {
        this(connection, null, tables, consumer);
    }

    private DBCdcInfo(JDBCDatabaseConnection connection, String sql, DBTable[] tables, EventRecordConsumer consumer) {
        this.connection = connection;
        this.sql = sql;
        this.tables = tables == null ? new DBTable[0] : tables;
        this.consumer = consumer;
    }

    public JDBCDatabaseConnection getConnection() {
        return connection;
    }

    public String getSql() {
        return sql;
    }

    public DBTable[] getTables() {
        return tables.clone();
    }

    public EventRecordConsumer getConsumer() {
        return consumer;
    }

    /** The queries whose results stand for the watched data. */
    public String[] watchQueries() {
        if (sql != null) {
            return new String[]{sql};
        }
        String[] queries = new String[tables.length];
        for (int i = 0; i < tables.length; i++) {
            queries[i] = "SELECT * FROM " + tables[i].getQualifiedName();
        }
        return queries;
    }
}
