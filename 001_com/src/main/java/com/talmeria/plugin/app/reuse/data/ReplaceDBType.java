/*
 * Maps the database types supported for replacement to enum constants, with UN_SUPPORT as the
 * fallback for anything else.
 */
package com.talmeria.plugin.app.reuse.data;

import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.core.data.utils.EmbedDatabaseType;

public enum ReplaceDBType {
    MYSQL(EmbedDatabaseType.MYSQL),
    ORACLE(EmbedDatabaseType.ORACLE),
    SQLSERVER(EmbedDatabaseType.SQL_SERVER),
    POSTGRESQL(EmbedDatabaseType.POSTGRE),
    UN_SUPPORT(null);

    /**
     * Compares by identity. An unlisted type gives UN_SUPPORT, and so does null, because
     * UN_SUPPORT holds null.
     */
    public static ReplaceDBType parse(DatabaseType databaseType) {
        for (ReplaceDBType type : values()) {
            if (type.getDatabaseType() == databaseType) {
                return type;
            }
        }
        return UN_SUPPORT;
    }

    public static ReplaceDBType parseObject(Object object) {
        if (object instanceof ReplaceDBType) {
            return (ReplaceDBType) object;
        }
        // valueOf needs the exact, case-sensitive constant name, so an unknown string throws
        // IllegalArgumentException instead of giving UN_SUPPORT. null and other types fall through
        // to UN_SUPPORT.
        if (object instanceof String) {
            return ReplaceDBType.valueOf((String) object);
        }
        return UN_SUPPORT;
    }

    private final DatabaseType databaseType;

    ReplaceDBType(DatabaseType databaseType) {
        this.databaseType = databaseType;
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

}
