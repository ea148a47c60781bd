/*
 * Declares a SQL Server dialect whose column typing comes from SqlServerCustomColumnDialect. Each
 * SQL fragment (name quoting, paging, field aliases, the field-query limit and the validation
 * query) is produced by delegating to a shared enum executor. The annotations tie the class to the
 * given product name string and to SqlServerExecutor.
 */
package com.lorbenex.app.reuse.core.data.dialect.sqlserver;

import com.fr.cbb.dialect.AbstractSchemaDialect;
import com.fr.cbb.dialect.executor.DesignateExecutor;
import com.fr.cbb.dialect.executor.impl.SqlServerExecutor;
import com.fr.cbb.dialect.identity.VersionInsensitive;
import com.fr.cbb.dialect.impl.defaultvalidation.DefaultValidationQueryEnum;
import com.fr.cbb.dialect.impl.fieldalias.FieldAliasEnum;
import com.fr.cbb.dialect.impl.fieldtabletosql.FieldTableToSqlEnum;
import com.fr.cbb.dialect.impl.limitTableRows.LimitTableRowsEnum;
import com.fr.cbb.dialect.impl.limitqueryfield.LimitQueryFieldEnum;
import com.fr.cbb.dialect.impl.limitsql.LimitSqlEnum;

import org.jetbrains.annotations.NotNull;

@VersionInsensitive("Microsoft SQL Server Database")
@DesignateExecutor(SqlServerExecutor.class)
public class SqlServerCustomDialect extends AbstractSchemaDialect {
    /**
     * Single JDBC driver class name associated with this dialect.
     */
    public static final String[] DRIVERS = new String[]{"com.microsoft.sqlserver.jdbc.SQLServerDriver"};

    public SqlServerCustomDialect() {
        // The custom column dialect brings the extension-aware type mapping into this dialect.
        super(new SqlServerCustomColumnDialect());
    }

    @Override
    protected String transformColumnOrTable(@NotNull String name) {
        // Quoting uses the square-bracket executor, and the name must be non-null per its
        // annotation.
        return FieldTableToSqlEnum.COLUMN_2_SQL_WITH_SQUARE_BRACKETS_EXECUTOR.transformColumnOrTable(name);
    }

    @Override
    public boolean supportLimitOffSet(String originQuery) {
        // Returns false for every query, and originQuery is never inspected.
        return false;
    }

    @Override
    public String getLimitString(String query, int offset, int limit) {
        // Both paging methods pass offset and limit straight to SQL Server-specific enum executors
        // without checking them.
        return LimitSqlEnum.SQLSERVER_DIALECT_CREATE_LIMIT_SQL_EXECUTOR.getLimitString(query, offset, limit);
    }

    @Override
    public String getLimitTableRowsString(String sql, int offset, int limit) {
        return LimitTableRowsEnum.SQLSERVER_DIALECT_CREATE_LIMIT_TABLE_EXECUTOR.getLimitTableRowsString(sql, offset, limit);
    }

    @Override
    public String getFieldAlias(String field, String tableAlias) {
        return FieldAliasEnum.FIELD_ALIAS_2_SQL_ADD_BRACKET_ON_TABLE_AND_FIELD_EXECUTOR.getFieldAlias(field, tableAlias);
    }

    @Override
    public int getLimitWhenQueryField() {
        return LimitQueryFieldEnum.LIMIT_1_WHEN_QUERY_FIELDS_EXECUTOR.getLimitWhenQueryFields();
    }

    @Override
    public String getDefaultValidationQuery() {
        return DefaultValidationQueryEnum.SELECT_1_DIALECT_DEFAULT_VALIDATION_QUERY_EXECUTOR.getDefaultValidationQuery();
    }
}
