/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect.base.key.test.connection;

import java.sql.Connection;
import java.util.Properties;

public class DialectTestConnectionParameter {

    private final Connection connection;
    private final String driver;
    private final Properties properties;

    public DialectTestConnectionParameter(Connection connection, String driver, Properties properties) {
        this.connection = connection;
        this.driver = driver;
        this.properties = properties;
    }

    public Connection getConnection() {
        return connection;
    }

    public String getDriver() {
        return driver;
    }

    public Properties getProperties() {
        return properties;
    }
}
