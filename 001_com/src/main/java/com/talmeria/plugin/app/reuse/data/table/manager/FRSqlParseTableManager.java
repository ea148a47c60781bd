/*
 * Supplies the factory methods that the generic SqlParseTableManager uses to build
 * FRSqlParsedReuseTable objects. One overload copies connection, names and type from an existing
 * DBReuseTable. The other takes connection, database name and type from the prepare table and uses
 * the schema and table names it is given.
 */
package com.talmeria.plugin.app.reuse.data.table.manager;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.table.manager.SqlParseTableManager;
import com.talmeria.plugin.app.reuse.data.table.FRSqlParsedReuseTable;
import com.talmeria.plugin.app.reuse.data.table.SqlParsePrepareTable;

public class FRSqlParseTableManager extends SqlParseTableManager<SqlParsePrepareTable, FRSqlParsedReuseTable> {
    @Override
    protected FRSqlParsedReuseTable buildParsedReuseTable(DBReuseTable dbReuseTable, SqlParsePrepareTable prepareTable) {
        return new FRSqlParsedReuseTable(
                dbReuseTable.getConnection(),
                dbReuseTable.getDatabaseName(),
                dbReuseTable.getSchemaName(),
                dbReuseTable.getTableName(),
                dbReuseTable.getDatabaseType()
        );
    }

    @Override
    protected FRSqlParsedReuseTable buildParsedReuseTable(SqlParsePrepareTable prepareTable, String schemaName, String tableName) {
        return new FRSqlParsedReuseTable(
                prepareTable.getConnection(),
                prepareTable.getDatabaseName(),
                schemaName,
                tableName,
                prepareTable.getDatabaseType()
        );
    }
}
