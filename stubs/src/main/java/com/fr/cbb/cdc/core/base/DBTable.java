/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.cdc.core.base;

import com.fr.stable.StringUtils;

/** A table, qualified by its database or its schema. */
public class DBTable {

    private final String database;
    private final String schema;
    private final String tableName;

    private DBTable(String database, String schema, String tableName) {
        this.database = database;
        this.schema = schema;
        this.tableName = tableName;
    }

    public static DBTable ofDataBaseTable(String database, String tableName) {
        return new DBTable(database, null, tableName);
    }

    public static DBTable ofSchemaTable(String schema, String tableName) {
        return new DBTable(null, schema, tableName);
    }

    public String getDatabase() {
        return database;
    }

    public String getSchema() {
        return schema;
    }

    public String getTableName() {
        return tableName;
    }

    /** The name to use in SQL: qualifier.table, or the table alone. */
    public String getQualifiedName() {
        String qualifier = StringUtils.isNotEmpty(database) ? database : schema;
        return StringUtils.isEmpty(qualifier) ? tableName : qualifier + "." + tableName;
    }

    @Override
    public String toString() {
        return getQualifiedName();
    }
}
