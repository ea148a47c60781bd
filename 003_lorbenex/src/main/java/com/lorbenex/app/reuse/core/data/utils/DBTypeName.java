/*
 * Pairs each listed database's name string with the Druid DbType used to parse its SQL.
 */
package com.lorbenex.app.reuse.core.data.utils;

import com.fr.third.alibaba.druid.DbType;

import org.jetbrains.annotations.Nullable;

public enum DBTypeName {

    MYSQL("mysql", DbType.mysql),

    ORACLE("oracle", DbType.oracle),

    SQLSERVER("sqlserver", DbType.sqlserver),

    POSTGRESQL("postgresql", DbType.postgresql),

    SQLITE("sqlite", DbType.sqlite),

    /**
     * DuckDB has no Druid type here, so getDbType returns null and callers must check.
     */
    DUCK_DB("duckDB", null),
    ;

    private final String name;
    private final DbType dbType;

    DBTypeName(String name, DbType dbType) {
        this.name = name;
        this.dbType = dbType;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public DbType getDbType() {
        return dbType;
    }
}
