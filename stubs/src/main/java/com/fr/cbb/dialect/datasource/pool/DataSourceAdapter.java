/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource.pool;

import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * One connection pool.
 */
public interface DataSourceAdapter {

    void configure(ConnectionProperties properties, ClassLoader driverClassLoader);

    Connection getConnection() throws SQLException;

    int getActiveCount();

    int getIdleCount();

    int getMaxActive();

    void close() throws SQLException;
}
