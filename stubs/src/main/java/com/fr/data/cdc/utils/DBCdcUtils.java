/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.cdc.utils;

import com.fr.cbb.cdc.core.base.DBTable;
import com.fr.stable.StringUtils;

import java.util.List;

public class DBCdcUtils {

    /**
     * The tables as DBTable: a name already qualified ("a.b") keeps its qualifier as the schema;
     * others get the schema, or else the database.
     */
    public static DBTable[] SpliceDBTable(String database, String schema, List<String> tableNames) {
        DBTable[] tables = new DBTable[tableNames == null ? 0 : tableNames.size()];
        for (int i = 0; i < tables.length; i++) {
            String name = tableNames.get(i);
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                tables[i] = DBTable.ofSchemaTable(name.substring(0, dot), name.substring(dot + 1));
            } else if (StringUtils.isNotEmpty(schema)) {
                tables[i] = DBTable.ofSchemaTable(schema, name);
            } else {
                tables[i] = DBTable.ofDataBaseTable(database, name);
            }
        }
        return tables;
    }
}
