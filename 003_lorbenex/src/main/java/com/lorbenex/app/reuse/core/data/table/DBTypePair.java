/*
 * Links each supported database's lowercase name to its embedded DatabaseType and to the Druid
 * DbType, so code holding one identifier can reach the others. parseByDatabaseType scans the
 * constants in declaration order.
 */
package com.lorbenex.app.reuse.core.data.table;

import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.core.data.utils.EmbedDatabaseType;
import com.fr.third.alibaba.druid.DbType;

import org.jetbrains.annotations.Nullable;

public enum DBTypePair {
    MYSQL("mysql", EmbedDatabaseType.MYSQL, DbType.mysql),
    ORACLE("oracle", EmbedDatabaseType.ORACLE, DbType.oracle),
    SQLSERVER("sqlserver", EmbedDatabaseType.SQL_SERVER, DbType.sqlserver),
    POSTGRESQL("postgresql", EmbedDatabaseType.POSTGRE, DbType.postgresql),
    SQLITE("sqlite", EmbedDatabaseType.SQL_LITE, DbType.sqlite),
    H2("h2", EmbedDatabaseType.H2, DbType.h2);
    private final String name;
    private DatabaseType databaseType;
    private final DbType dbType;

    public static DBTypePair parseByDatabaseType(DatabaseType databaseType) {
        for (DBTypePair value : values()) {
            // Compared by reference, so only the exact DatabaseType instances used in the
            // constants match.
            if (databaseType == value.getDatabaseType()) {
                return value;
            }
        }
        // Returned for a null argument or any type not listed above, so callers must check for
        // null.
        return null;
    }

    DBTypePair(String name, DatabaseType databaseType, DbType dbType) {
        this.name = name;
        this.dbType = dbType;
        this.databaseType = databaseType;
    }

    public String getName() {
        return name;
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    @Nullable
    public DbType getDbType() {
        return dbType;
    }
}
