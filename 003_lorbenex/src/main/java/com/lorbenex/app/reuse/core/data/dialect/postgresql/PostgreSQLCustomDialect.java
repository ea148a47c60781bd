/*
 * Supplies the PostgreSQL schema dialect, which pairs PostgreSQLCustomColumnDialect with
 * PostgreSQL-specific SQL settings. Every overridden method returns the result of a PostgreSQL
 * constant from a shared dialect-library enum, so paging, top-N, alias, quoting, fetch size and
 * validation text come from that library. Unlike the Oracle dialect, it keeps the inherited
 * createTable without a type-count check.
 */
package com.lorbenex.app.reuse.core.data.dialect.postgresql;

import com.fr.cbb.dialect.AbstractSchemaDialect;
import com.fr.cbb.dialect.executor.DesignateExecutor;
import com.fr.cbb.dialect.executor.impl.PostgreSQLExecutor;
import com.fr.cbb.dialect.identity.VersionSensitive;
import com.fr.cbb.dialect.impl.defaultvalidation.DefaultValidationQueryEnum;
import com.fr.cbb.dialect.impl.fetchsize.FetchSizeEnum;
import com.fr.cbb.dialect.impl.fieldalias.FieldAliasEnum;
import com.fr.cbb.dialect.impl.fieldtabletosql.FieldTableToSqlEnum;
import com.fr.cbb.dialect.impl.limitTableRows.LimitTableRowsEnum;
import com.fr.cbb.dialect.impl.limitqueryfield.LimitQueryFieldEnum;
import com.fr.cbb.dialect.impl.limitsql.LimitSqlEnum;
import com.fr.cbb.dialect.impl.topnsql.TopNSqlEnum;

import org.jetbrains.annotations.NotNull;

/**
 * Binds the dialect to the database name PostgreSQL and to PostgreSQLExecutor for the dialect
 * library's lookups.
 */
@VersionSensitive(databaseName = "PostgreSQL")
@DesignateExecutor(PostgreSQLExecutor.class)
public class PostgreSQLCustomDialect extends AbstractSchemaDialect {
    /**
     * A public array holding the one driver class name; being an array, its element can be
     * replaced by any caller.
     */
    public static final String[] DRIVERS = new String[]{"org.postgresql.Driver"};

    public PostgreSQLCustomDialect() {
        // The column dialect supplies the type mappings and the value read and write functions
        // used by this dialect.
        super(new PostgreSQLCustomColumnDialect());
    }

    @Override
    public int getFetchSize() {
        return FetchSizeEnum.POSTGRE_SQL_FETCH_SIZE_EXECUTOR.getFetchSize();
    }

    @Override
    public String getDefaultValidationQuery() {
        return DefaultValidationQueryEnum.POSTGRE_SQL_DIALECT_DEFAULT_VALIDATION_QUERY_EXECUTOR.getDefaultValidationQuery();
    }

    @Override
    protected String transformColumnOrTable(@NotNull String name) {
        return FieldTableToSqlEnum.COLUMN_2_SQL_WITH_DOUBLE_QUOTE_EXECUTOR.transformColumnOrTable(name);
    }

    @Override
    public String getLimitString(String query, int offset, int limit) {
        return LimitSqlEnum.POSTGRE_SQL_DIALECT_CREATE_LIMIT_SQL_EXECUTOR.getLimitString(query, offset, limit);
    }

    @Override
    public String getTopNString(String query, int rowCount) {
        return TopNSqlEnum.POSTGRE_DIALECT_TOP_N_SQL_EXECUTOR.getTopNSql(query, rowCount);
    }

    @Override
    public String getLimitTableRowsString(String sql, int offset, int limit) {
        return LimitTableRowsEnum.POSTGRE_SQL_DIALECT_CREATE_LIMIT_TABLE_EXECUTOR.getLimitTableRowsString(sql, offset, limit);
    }

    @Override
    public String getFieldAlias(String field, String tableAlias) {
        return FieldAliasEnum.FIELD_ALIAS_2_SQL_ADD_QUOTA_ON_TABLE_AND_FIELD_EXECUTOR.getFieldAlias(field, tableAlias);
    }

    @Override
    public int getLimitWhenQueryField() {
        // Uses the LIMIT_0 executor, where the Oracle dialect uses LIMIT_1.
        return LimitQueryFieldEnum.LIMIT_0_WHEN_QUERY_FIELDS_EXECUTOR.getLimitWhenQueryFields();
    }

    public boolean existUserIndexWhenGroup() {
        return true;
    }

}
