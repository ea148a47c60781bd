/*
 * Finds the kit registered for a database type and applies its connection tweaks, and builds an
 * AppCustomExecutor over a fresh connection from a data source.
 */
package com.talmeria.plugin.app.reuse.data.utils;

import com.lorbenex.app.reuse.core.data.database.DBUtilBoxExtension;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.executor.Executor;
import com.talmeria.plugin.app.reuse.data.executor.AppCustomExecutor;

import java.sql.Connection;
import java.util.Optional;

public class DBUtilKitHelper {

    public static void enhanceConnectionProperties(ConnectionProperties property, DatabaseType dbType) {
        DBUtilKit dbConnEnhancer = getDbUtilKit(dbType);
        // If the registry holds no kit for this type, the null is skipped and the properties stay
        // unchanged.
        Optional.ofNullable(dbConnEnhancer)
                .ifPresent(e -> e.enhanceConnectionProperty(property));
    }

    public static DBUtilKit getDbUtilKit(DatabaseType dbType) {
        // The registry is keyed first by the database type's key and then by DBUtilKit.KEY. The
        // cast relies on a DBUtilKit being the value stored under that key.
        return (DBUtilKit) DBUtilBoxExtension.DEFAULT
                .getOrCreate(dbType.dbKey())
                .get(DBUtilKit.KEY);
    }

    public static Executor getEnhanceExecutor(DatabaseType databaseType, DataSource dataSource) throws Exception {
        // Each call opens a new connection and hands it, with the data source's dialect, to the
        // executor. Executor is AutoCloseable, so callers should close it.
        Connection connection = dataSource.getConnection();
        return new AppCustomExecutor(databaseType, connection, dataSource.getDialect());
    }

}
