/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core;

import com.fr.data.core.db.TableProcedure;
import com.fr.data.core.db.dialect.AbstractDialect;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.GeneralDialect;
import com.fr.data.impl.Connection;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads what a database connection holds (schemas, tables, views, procedures) through JDBC
 * metadata. The lists of tables are kept per connection, kind and schema until refreshed.
 */
public final class DataCoreUtils {

    private static final Map<String, TableProcedure[]> TABLE_CACHE = new ConcurrentHashMap<>();

    private DataCoreUtils() {
    }

    /** The schema names of the database, or none when it cannot be reached. */
    public static String[] getDatabaseSchema(Connection connection) {
        List<String> schemas = new ArrayList<>();
        if (connection == null) {
            return new String[0];
        }
        try (java.sql.Connection conn = connection.createConnection();
             ResultSet rs = conn.getMetaData().getSchemas()) {
            while (rs.next()) {
                schemas.add(rs.getString("TABLE_SCHEM"));
            }
        } catch (Exception e) {
            return new String[0];
        }
        return schemas.toArray(new String[0]);
    }

    /**
     * The tables ("TABLE"), views ("VIEW") or procedures ("PROCEDURE") of the schema (null: all).
     * The Oracle system space flag is accepted for callers; the metadata query is the same.
     */
    public static TableProcedure[] getTables(Connection connection, String type, String schema, boolean oracleSystemSpace) {
        String key = cacheKey(connection, type, schema);
        TableProcedure[] cached = TABLE_CACHE.get(key);
        if (cached != null) {
            return cached.clone();
        }
        List<TableProcedure> result = new ArrayList<>();
        if (connection != null) {
            try (java.sql.Connection conn = connection.createConnection()) {
                DatabaseMetaData meta = conn.getMetaData();
                if (TableProcedure.PROCEDURE.equals(type)) {
                    try (ResultSet rs = meta.getProcedures(null, schema, "%")) {
                        while (rs.next()) {
                            result.add(new TableProcedure(rs.getString("PROCEDURE_SCHEM"), rs.getString("PROCEDURE_NAME"), type));
                        }
                    }
                } else {
                    try (ResultSet rs = meta.getTables(null, schema, "%", new String[]{type})) {
                        while (rs.next()) {
                            result.add(new TableProcedure(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME"), type));
                        }
                    }
                }
            } catch (Exception e) {
                return new TableProcedure[0];
            }
        }
        TableProcedure[] tables = result.toArray(new TableProcedure[0]);
        TABLE_CACHE.put(key, tables);
        return tables.clone();
    }

    /** Forgets the kept list of the kind in the schema, so the next read asks the database. */
    public static void refreshTables(Connection connection, String type, String schema) {
        TABLE_CACHE.remove(cacheKey(connection, type, schema));
    }

    /** A query reading every row of the table, the name qualified by the schema when given, each quoted by the dialect. */
    public static String createSelectSQL(String schema, String table, Dialect dialect) {
        AbstractDialect quoting = dialect instanceof AbstractDialect ? (AbstractDialect) dialect : new GeneralDialect();
        String name = schema == null || schema.isEmpty() ? quoting.quote(table) : quoting.quote(schema) + "." + quoting.quote(table);
        return "SELECT * FROM " + name;
    }

    private static String cacheKey(Connection connection, String type, String schema) {
        return System.identityHashCode(connection) + "|" + type + "|" + schema;
    }
}
