/*
 * Supplies the Oracle schema dialect, which pairs OracleCustomColumnDialect with Oracle-specific
 * SQL for creating tables, paging, top-N queries, field aliases, fetch size and connection
 * validation. Almost every method delegates to an Oracle constant of a shared dialect-library
 * enum, so the generated SQL text comes from that library. createTable is the only method with its
 * own logic: it maps every column through the column dialect, rejects a table with two or more
 * type names containing long, and only then formats the CREATE TABLE statement.
 */
package com.lorbenex.app.reuse.core.data.dialect.oracle;

import com.fr.cbb.dialect.AbstractSchemaDialect;
import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.executor.DesignateExecutor;
import com.fr.cbb.dialect.executor.impl.OracleExecutor;
import com.fr.cbb.dialect.identity.VersionSensitive;
import com.fr.cbb.dialect.impl.defaultvalidation.DefaultValidationQueryEnum;
import com.fr.cbb.dialect.impl.fetchsize.FetchSizeEnum;
import com.fr.cbb.dialect.impl.fieldalias.FieldAliasEnum;
import com.fr.cbb.dialect.impl.fieldtabletosql.FieldTableToSqlEnum;
import com.fr.cbb.dialect.impl.limitTableRows.LimitTableRowsEnum;
import com.fr.cbb.dialect.impl.limitqueryfield.LimitQueryFieldEnum;
import com.fr.cbb.dialect.impl.limitsql.LimitSqlEnum;
import com.fr.cbb.dialect.impl.topnsql.TopNSqlEnum;
import com.fr.cbb.dialect.unexpected.FineDialectErrorCode;
import com.fr.cbb.dialect.unexpected.FineDialectException;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * These annotations bind the dialect to OracleExecutor and to the database name Oracle for the
 * dialect library's lookups.
 */
@DesignateExecutor(OracleExecutor.class)
@VersionSensitive(databaseName = "Oracle")
public class OracleCustomDialect extends AbstractSchemaDialect {
    private static final int EXPRESSION_PADDING = 100;
    /**
     * Fully qualified Oracle JDBC driver class name, exposed as a public constant.
     */
    public static final String DRIVER = "oracle.jdbc.driver.OracleDriver";
    /**
     * Threshold for the check in createTable: a table with two or more matching columns is
     * rejected.
     */
    private static final int LONG_LIMIT = 2;

    public OracleCustomDialect() {
        // The column dialect created here supplies the getMapperName lookups that createTable
        // depends on.
        super(new OracleCustomColumnDialect());
    }

    @Override
    public String createTable(DdlTable table) {
        // Each column is resolved to the type name the column dialect would emit from its JDBC
        // type, declared type name, precision and scale, so the check sees the final DDL types.
        List<String> longNames = table.getColumns().stream().map(f -> getColumnDialect().getMapperName(f.getColumnType(), f.getColumnTypeName(), f.getPrecision(), f.getScale())).collect(Collectors.toList());
        // The test is a case-sensitive substring match. A name like long raw counts the same as
        // long, but a name written as LONG in capitals does not count.
        long longNum = longNames.stream().filter(c -> c.contains("long")).count();
        // With two columns mapped to long and long raw, longNum is 2, which reaches the limit, so
        // AUTO_CREATION_ERROR is thrown before any SQL is built.
        if (longNum >= LONG_LIMIT) {
            throw FineDialectException.asException(FineDialectErrorCode.AUTO_CREATION_ERROR, String.format("A table may contain only one column of type LONG,but we identified %d!", longNum));
        }
        String format = "CREATE TABLE %s (\n%s \n)";
        // The inner column list comes from the parent and is built only after the check passes.
        String tableInnerContent = createTableInnerContent(table);
        // The table name goes through transformTable, and the column content is placed between the
        // parentheses on its own lines.
        return String.format(format, transformTable(table), tableInnerContent);
    }

    @Override
    protected String transformColumnOrTable(@NotNull String name) {
        return FieldTableToSqlEnum.COLUMN_2_SQL_WITH_DOUBLE_QUOTE_EXECUTOR.transformColumnOrTable(name);
    }

    @Override
    public String getLimitString(String query, int offset, int limit) {
        return LimitSqlEnum.ORACLE_DIALECT_CREATE_LIMIT_SQL_EXECUTOR.getLimitString(query, offset, limit);
    }

    @Override
    public String getLimitTableRowsString(String sql, int offset, int limit) {
        return LimitTableRowsEnum.ORACLE_DIALECT_CREATE_LIMIT_TABLE_EXECUTOR.getLimitTableRowsString(sql, offset, limit);
    }

    @Override
    public int getFetchSize() {
        return FetchSizeEnum.ORACLE_FETCH_SIZE_EXECUTOR.getFetchSize();
    }

    @Override
    public String getFieldAlias(String field, String tableAlias) {
        return FieldAliasEnum.FIELD_ALIAS_2_SQL_ADD_QUOTA_ON_TABLE_AND_FIELD_EXECUTOR.getFieldAlias(field, tableAlias);
    }

    @Override
    public String getDefaultValidationQuery() {
        return DefaultValidationQueryEnum.ORACLE_DIALECT_DEFAULT_VALIDATION_QUERY_EXECUTOR.getDefaultValidationQuery();
    }

    @Override
    public int getLimitWhenQueryField() {
        // Uses the LIMIT_1 executor, whereas the PostgreSQL dialect uses LIMIT_0.
        return LimitQueryFieldEnum.LIMIT_1_WHEN_QUERY_FIELDS_EXECUTOR.getLimitWhenQueryFields();
    }

    @Override
    public String getTopNString(String query, int rowCount) {
        return TopNSqlEnum.ORACLE_DIALECT_TOP_N_SQL_EXECUTOR.getTopNSql(query, rowCount);
    }
}
