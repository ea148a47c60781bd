/*
 * Describes a database table by its connection, schema and table name, all final. Equality and
 * hash use the three fields together, so the same table name under another schema or another
 * connection counts as a different table, and a null schema matches only another null schema.
 */
package com.lorbenex.app.reuse.core.biz.analyze.data;

import com.fr.data.impl.Connection;

import java.util.Objects;

/**
 * 数据库表信息
 */
public class DatabaseTable {

    /**
     * connection信息
     */
    private final Connection connection;

    /**
     * 库名
     */
    private final String schemaName;

    /**
     * 表名
     */
    private final String tableName;

    /**
     * No argument is checked here, so any of the three values may be null.
     */
    public DatabaseTable(Connection connection, String schemaName, String tableName) {
        this.connection = connection;
        this.schemaName = schemaName;
        this.tableName = tableName;
    }

    public Connection getConnection() {
        return connection;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DatabaseTable that = (DatabaseTable) o;
        return Objects.equals(connection, that.connection) && Objects.equals(schemaName, that.schemaName) && Objects.equals(tableName, that.tableName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(connection, schemaName, tableName);
    }
}
