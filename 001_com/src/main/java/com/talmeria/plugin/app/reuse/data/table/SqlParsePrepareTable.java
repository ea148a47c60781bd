/*
 * Prepares a DBTableData-backed query for SQL parsing by specializing the generic base class of
 * the same simple name to DBTableData. It supplies the table's own parameters to that base and can
 * list the reuse tables found in the wrapped table data.
 */
package com.talmeria.plugin.app.reuse.data.table;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.utils.ReuseDBUtils;
import com.fr.base.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.stable.ParameterProvider;

import java.util.List;

/**
 * The base class is written with its full name because its simple name matches this class.
 */
public class SqlParsePrepareTable extends com.lorbenex.app.reuse.core.data.table.parse.SqlParsePrepareTable<DBTableData> {
    public SqlParsePrepareTable(
            JDBCDatabaseConnection connection,
            DBTableData table,
            String databaseName,
            String schemaName,
            DatabaseType databaseType,
            String query
    ) {
        super(connection, table, databaseName, schemaName, databaseType, query);
    }

    @Override
    public ParameterProvider[] generateParameters(DBTableData table) {
        // The parameters come straight from the table, so the base class sees whatever the table
        // currently holds.
        return table.getParameters();
    }

    public List<DBReuseTable> getDBReuseTablesFromTableData() {
        // Works on the table stored by the base constructor, passed as TableData to ReuseDBUtils.
        return ReuseDBUtils.getDBReuseTablesFromTableData((TableData) getTable());
    }
}
