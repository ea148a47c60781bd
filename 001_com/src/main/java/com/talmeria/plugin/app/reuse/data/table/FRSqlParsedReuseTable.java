/*
 * A parsed reuse table that only forwards its arguments to DBSqlParsedReuseTable. One constructor
 * takes ConnectionProperties and the other a JDBCDatabaseConnection. Both pass the database,
 * schema and table names and the database type unchanged.
 */
package com.talmeria.plugin.app.reuse.data.table;

import com.lorbenex.app.reuse.core.data.table.parse.DBSqlParsedReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.data.impl.JDBCDatabaseConnection;

public class FRSqlParsedReuseTable extends DBSqlParsedReuseTable {
    public FRSqlParsedReuseTable(
            ConnectionProperties connection,
            String databaseName,
            String schemaName,
            String tableName,
            DatabaseType databaseType
    ) {
        super(connection, databaseName, schemaName, tableName, databaseType);
    }

    public FRSqlParsedReuseTable(
            JDBCDatabaseConnection connection,
            String databaseName,
            String schemaName,
            String tableName,
            DatabaseType databaseType
    ) {
        super(connection, databaseName, schemaName, tableName, databaseType);
    }
}
