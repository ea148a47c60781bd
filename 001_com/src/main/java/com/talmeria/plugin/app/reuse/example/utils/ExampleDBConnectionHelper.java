/*
 * Builds pooled data sources for an example database and resolves connection names to connection
 * objects. getDataSource passes getConnProps' result, which takes the URL and driver from an
 * ExampleDB and adds the shared pool attributes, to the reuse data source factory. getConnection
 * and getAppOrJDBCConnection share one lookup. The name "AppData" is served internally, any other
 * name is looked up in ConnectionConfig, and a null result throws DBConnectionNotFoundException.
 */
package com.talmeria.plugin.app.reuse.example.utils;

import com.lorbenex.app.reuse.core.data.ReuseDataSourceFactory;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.data.impl.Connection;
import com.fr.file.ConnectionConfig;
import com.fr.locale.InterProviderFactory;
import com.fr.stable.DBConnectionNotFoundException;
import com.talmeria.plugin.app.reuse.data.AppNameDatabaseConnection;
import com.talmeria.plugin.app.reuse.example.ExampleConstants;
import com.talmeria.plugin.app.reuse.example.ExampleDB;
import com.talmeria.plugin.app.reuse.example.ExampleUtils;
import com.talmeria.plugin.app.reuse.example.core.ExampleDBConnection;

/**
 * @description 内置数据库连接连接帮助类
 */
public class ExampleDBConnectionHelper {

    public static DataSource getDataSource(ExampleDB exampleDB) {
        return ReuseDataSourceFactory.getRdbDataSource(getConnProps(exampleDB));
    }

    public static ConnectionProperties getConnProps(ExampleDB exampleDB) {
        return ConnectionProperties.newBuilder().url(exampleDB.url())
                .dbcpAttr(ExampleConstants.APP_DB_POOL_ATTR)
                .driverClassName(exampleDB.driver())
                .build();
    }

    public static Connection getConnection(String connName) {
        Connection database;
        // The match is exact and case-sensitive. Here "AppData" maps to the environment example
        // database from env(), not to the config lookup.
        if ("AppData".equals(connName)) {
            database = env();
        } else {
            database = ConnectionConfig.getInstance().getConnection(connName);
        }
        // Only the config branch can produce null, since env() always returns a new object. For
        // the name "sales" the message ends with ":sales".
        if (database == null) {
            throw new DBConnectionNotFoundException(InterProviderFactory.getProvider().getLocText("Fine-Core_Can_Not_Create_Connection") + ":" + connName);
        }
        return database;
    }

    public static Connection getAppOrJDBCConnection(String connName) {
        Connection database;
        if ("AppData".equals(connName)) {
            // Unlike getConnection, "AppData" yields an AppNameDatabaseConnection that carries the
            // name, not the environment example database.
            database = new AppNameDatabaseConnection(connName);
        } else {
            database = ConnectionConfig.getInstance().getConnection(connName);
        }
        if (database == null) {
            throw new DBConnectionNotFoundException(InterProviderFactory.getProvider().getLocText("Fine-Core_Can_Not_Create_Connection") + ":" + connName);
        }
        return database;
    }

    /**
     * Building the connection from a path is left to ExampleDBConnection.create.
     */
    public static ExampleDBConnection local(String path) {
        return ExampleDBConnection.create(path);
    }

    public static ExampleDBConnection env() {
        ExampleDB envDB = ExampleUtils.env();
        return new ExampleDBConnection(envDB);
    }

    /**
     * Works like env(), but the ExampleDB is looked up for the given path.
     */
    public static ExampleDBConnection env(String path) {
        ExampleDB envDB = ExampleUtils.env(path);
        return new ExampleDBConnection(envDB);
    }

}
