/*
 * Immutable pair of schema and table name used to look up a table; the private constructor makes
 * create the only way to build one, and neither name is checked.
 */
package com.lorbenex.app.reuse.sql.lineage.db;

/**
 * 表查询信息: 模式名与表名, 模式名可为空
 */
public class TableQueryInfo {
    private final String schemaName;
    private final String tableName;

    private TableQueryInfo(String schemaName, String tableName) {
        this.schemaName = schemaName;
        this.tableName = tableName;
    }

    public static TableQueryInfo create(String schemaName, String tableName) {
        return new TableQueryInfo(schemaName, tableName);
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }
}
