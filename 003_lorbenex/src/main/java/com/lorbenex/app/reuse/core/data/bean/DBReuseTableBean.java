/*
 * Holds the serializable form of one database table: connection properties, database, schema and
 * table names, and database type. toReuseTable passes the five fields unchanged to a new
 * DBReuseTable, so any field still null after the no-argument constructor and setters reaches that
 * table as null. Each call builds a new table object.
 */
package com.lorbenex.app.reuse.core.data.bean;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;

/**
 * Serializable form of a database table: connection, database, schema, table name and database
 * type.
 */
public class DBReuseTableBean extends BaseReuseTableBean {

    private static final long serialVersionUID = -5093816421532867302L;

    private ConnectionProperties connection;

    private String databaseName;

    private String schemaName;

    private String tableName;

    private DatabaseType databaseType;

    public DBReuseTableBean() {
    }

    /**
     * Arguments come in the order connection, database, schema, table, database type; the three
     * name strings share one type, so swapping schemaName and tableName still compiles.
     */
    public DBReuseTableBean(ConnectionProperties connection, String databaseName, String schemaName, String tableName, DatabaseType databaseType) {
        this.connection = connection;
        this.databaseName = databaseName;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.databaseType = databaseType;
    }

    @Override
    public DBReuseTable toReuseTable() {
        // Fields go to DBReuseTable in the same order this class's constructor takes them, and the
        // same ConnectionProperties reference is passed on, so a later setConnection here does not
        // affect tables already built.
        return new DBReuseTable(connection, databaseName, schemaName, tableName, databaseType);
    }

    public ConnectionProperties getConnection() {
        return connection;
    }

    public void setConnection(ConnectionProperties connection) {
        this.connection = connection;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(DatabaseType databaseType) {
        this.databaseType = databaseType;
    }
}
