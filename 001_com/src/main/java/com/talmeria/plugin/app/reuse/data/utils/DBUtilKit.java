/*
 * Supplies database-specific SQL and connection settings: a base kit holds the defaults, and
 * nested subclasses for MySQL, PostgreSQL, H2 and SQL Server override only what differs. Every
 * instance reports the same KEY from utilKey, so a registry can store one kit per database type
 * under that key. Callers tune connection properties before connecting, build schema DDL with
 * createSchema, and read the current schema with getDefaultSchema.
 */
package com.talmeria.plugin.app.reuse.data.utils;

import com.lorbenex.app.reuse.core.data.database.DBUtil;
import com.lorbenex.app.reuse.core.data.database.DBUtilKey;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.entity.TableView;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.type.value.ValueWrapper;

import java.util.List;

public class DBUtilKit implements DBUtil {

    /**
     * Shared by the base class and every nested subclass, because none of them overrides utilKey;
     * the key name is the simple class name "DBUtilKit".
     */
    public static final DBUtilKey<DBUtilKit> KEY = new DBUtilKey<>(DBUtilKit.class.getSimpleName());

    /**
     * 增强数据库的连接配置
     *
     * @param property 连接属性
     */
    public void enhanceConnectionProperty(ConnectionProperties property) {
        // mysql、PgSQL用,其他数据库没有实现
    }

    /**
     * 数据库增加schema
     *
     * @param schemaName schema
     * @return 数据库创建schema的sql语句
     */
    public String createSchema(String schemaName) {
        // The default quotes with backticks, so "app" becomes CREATE SCHEMA `app`.
        return String.format("CREATE SCHEMA `%s`", schemaName);
    }

    public String getDefaultSchema(DataSource dataSource) {
        // Try-with-resources closes the executor after the read. Any exception, including one from
        // getExecutor, yields an empty string.
        try (Executor executor = dataSource.getExecutor()) {
            return executor.getDefaultSchema();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public DBUtilKey<?> utilKey() {
        return KEY;
    }

    public static class MySQLDBUtil extends DBUtilKit {
        @Override
        public void enhanceConnectionProperty(ConnectionProperties property) {
            // This MySQL JDBC driver property lets the driver rewrite batched inserts into
            // multi-row statements.
            property.addExtraProperties("rewriteBatchedStatements", "true");
        }
    }

    public static class PgSQLDBUtil extends DBUtilKit {
        @Override
        public void enhanceConnectionProperty(ConnectionProperties property) {
            // This PostgreSQL JDBC property sends string parameters untyped, so the server infers
            // the column type.
            property.addExtraProperties("stringtype", "unspecified");
        }

        @Override
        public String createSchema(String schemaName) {
            return String.format("CREATE SCHEMA \"%s\"", schemaName);
        }
    }

    public static class H2DBUtil extends DBUtilKit {
        @Override
        public String createSchema(String schemaName) {
            // IF NOT EXISTS lets a repeated call succeed when the schema is already there.
            return String.format("CREATE SCHEMA IF NOT EXISTS \"%s\"", schemaName);
        }
    }

    public static class SQLServerDBUtil extends DBUtilKit {
        @Override
        public String getDefaultSchema(DataSource dataSource) {
            try (Executor executor = dataSource.getExecutor()) {
                TableView query = executor.query("SELECT SCHEMA_NAME()");
                // Takes the first column of the first row. An empty result throws, and the catch
                // turns that into "".
                return ((ValueWrapper) ((List) query.getValues().get(0)).get(0)).asString();
            } catch (Exception e) {
                return "";
            }
        }
    }

}
