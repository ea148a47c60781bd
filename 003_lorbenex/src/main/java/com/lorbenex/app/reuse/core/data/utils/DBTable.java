/*
 * An immutable, serializable table name with an optional database part and an optional schema
 * part. The factory methods fix which parts are set, and the constructor derives the dotted full
 * name once. toString and equals both rely on that full name, while getQuotedFullName builds a
 * dialect-quoted form from the same parts. For example, ofSchemaTable("public", "orders") has the
 * full name public.orders.
 */
package com.lorbenex.app.reuse.core.data.utils;

import com.fr.cbb.dialect.Dialect;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

public class DBTable implements Serializable {
    private static final long serialVersionUID = 5534050466623992471L;
    private final String databaseName;
    private final String schemaName;
    private final String tableName;
    private final String fullName;

    private DBTable(String databaseName, String schemaName, String tableName) {
        this.databaseName = databaseName;
        this.schemaName = schemaName;
        this.tableName = tableName;
        // This runs after the three fields are assigned because generateFullName reads them;
        // placed earlier, it would build the name from nulls.
        this.fullName = generateFullName();
    }

    public static DBTable ofDataBaseTable(String databaseName, String tableName) {
        return new DBTable(databaseName, null, tableName);
    }

    public static DBTable ofSchemaTable(String schemaName, String tableName) {
        return new DBTable(null, schemaName, tableName);
    }

    public static DBTable ofTable(String databaseName, String schemaName, String tableName) {
        return new DBTable(databaseName, schemaName, tableName);
    }

    /**
     * Database, schema and table names are all quoted through the dialect's column transform.
     */
    private static String quote(Dialect dialect, String name) {
        return dialect.transformColumn(name);
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Empty parts are skipped. No database gives schema.table, or just the table; a database
     * without a schema gives database.table; all three parts give database.schema.table.
     */
    private String generateFullName() {
        if (StringUtils.isEmpty(databaseName)) {
            return getSchemaAndName();
        } else if (StringUtils.isEmpty(schemaName)) {
            return databaseName + "." + tableName;
        }
        return databaseName + "." + schemaName + "." + tableName;
    }

    public String getQuotedFullName(Dialect dialect) {
        StringBuilder quotedFullName = new StringBuilder();
        if(StringUtils.isNotEmpty(databaseName)) {
            quotedFullName.append(quote(dialect, databaseName)).append(".");
        }
        if(StringUtils.isNotEmpty(schemaName)) {
            quotedFullName.append(quote(dialect, schemaName)).append(".");
        }
        quotedFullName.append(quote(dialect, tableName));
        return quotedFullName.toString();
    }

    /**
     * Missing parts become empty strings, so the dot is always present; ofDataBaseTable("sales",
     * "t") gives "sales.".
     */
    public String getDatabaseAndSchema() {
        String databaseName = Optional.ofNullable(this.databaseName).orElse("");
        String schemaName = Optional.ofNullable(this.schemaName).orElse("");
        return databaseName + "." + schemaName;
    }

    public String getSchemaAndName() {
        if (StringUtils.isEmpty(schemaName)) {
            return tableName;
        }
        return schemaName + "." + tableName;
    }

    @Override
    public String toString() {
        return getFullName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Equality compares the derived full name rather than the three parts one by one.
        DBTable that = (DBTable) o;
        return Objects.equals(getFullName(), that.getFullName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(databaseName, schemaName, tableName);
    }
}
