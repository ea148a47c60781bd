package com.lorbenex.app.reuse.core.data.utils;

import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {

    /**
     * Fills in a missing database and schema on each table from the given defaults; empty defaults
     * become null.
     */
    public static DBTable[] fullTables(DatabaseType dbType, String database, String schema, DBTable[] dbTables){
        if (StringUtils.isEmpty(database)) {
            database = null;
        }
        if (StringUtils.isEmpty(schema)) {
            schema = null;
        }
        List<DBTable> result = new ArrayList<>();
        for (DBTable dbTable: dbTables){
            // A table's own database name wins over the default one.
            result.add(DBTable.ofTable(StringUtils.isEmpty(dbTable.getDatabaseName())? database: dbTable.getDatabaseName(),
                    getDefaultSchema(dbType, schema, dbTable), dbTable.getTableName()));
        }
        return result.toArray(new DBTable[0]);
    }

    /**
     * The schema default is applied to a table without a schema, except that for PostgreSQL an
     * empty table schema together with a system schema default gives ""; otherwise the table's
     * schema is returned as is.
     */
    private static String getDefaultSchema(DatabaseType dbType, String schema, DBTable dbTable) {
        if (StringUtils.isEmpty(dbTable.getSchemaName())) {
            if (dbType == EmbedDatabaseType.POSTGRE) {
                if ("information_schema".equals(schema)) {
                    return "";
                }
                if ("pg_catalog".equals(schema)) {
                    return "";
                }
                if ("pg_toast".equals(schema)) {
                    return "";
                }
            }
            return schema;
        }
        return dbTable.getSchemaName();
    }
}
