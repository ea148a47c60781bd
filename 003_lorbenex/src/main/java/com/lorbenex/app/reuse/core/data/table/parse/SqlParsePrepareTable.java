/*
 * Base type for a prepare table, which wraps a source object T whose query needs parsing. It
 * captures the query and the parameters derived from T in a SqlMetaInfo. Subclasses supply those
 * parameters and the real tables used as a fallback.
 */
package com.lorbenex.app.reuse.core.data.table.parse;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.stable.AssistUtils;
import com.fr.stable.ParameterProvider;

import java.util.List;

public abstract class SqlParsePrepareTable<T> extends DBReuseTable {
    private final T table;

    private final SqlMetaInfo sqlMetaInfo;

    public SqlParsePrepareTable(JDBCDatabaseConnection connection, T table, String databaseName, String schemaName, DatabaseType databaseType, String query) {
        // A generated UUID is used as the table name, so each instance gets its own name
        // regardless of T.
        super(connection, databaseName, schemaName, UUIDUtil.generate(), databaseType);
        this.table = table;
        // generateParameters runs inside this constructor, before any subclass field initializers,
        // so an override must not rely on fields of the subclass.
        this.sqlMetaInfo = new SqlMetaInfo(query, generateParameters(table));
    }

    public abstract ParameterProvider[] generateParameters(T table);

    public abstract List<DBReuseTable> getDBReuseTablesFromTableData();

    public T getTable() {
        return table;
    }

    public SqlMetaInfo getSqlMetaInfo() {
        return sqlMetaInfo;
    }

    /**
     * Two prepare tables are equal when they wrap equal source objects, whatever their connection,
     * schema or generated name.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SqlParsePrepareTable
                && AssistUtils.equals(table, ((SqlParsePrepareTable<?>) o).table);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(table);
    }
}
