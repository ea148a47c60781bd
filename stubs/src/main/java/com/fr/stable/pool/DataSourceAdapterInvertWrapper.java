/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.pool;

import com.fr.cbb.dialect.datasource.pool.DataSourceAdapter;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.datasource.prop.PoolAttr;
import com.fr.data.pool.BaseDruidDataSource;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Presents a host Druid pool as a dialect-layer pool.
 */
public class DataSourceAdapterInvertWrapper implements DataSourceAdapter {

    private final BaseDruidDataSource dataSource;

    public DataSourceAdapterInvertWrapper(BaseDruidDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void configure(ConnectionProperties properties, ClassLoader driverClassLoader) {
        dataSource.setUrl(properties.getUrl());
        if (properties.getUser() != null) {
            dataSource.setUsername(properties.getUser());
        }
        if (properties.getPassword() != null) {
            dataSource.setPassword(properties.getPassword());
        }
        if (properties.getDriverClassName() != null && !properties.getDriverClassName().isEmpty()) {
            dataSource.setDriverClassName(properties.getDriverClassName());
        }
        if (driverClassLoader != null) {
            dataSource.setDriverClassLoader(driverClassLoader);
        }
        if (properties.getExtraProperties() != null && !properties.getExtraProperties().isEmpty()) {
            dataSource.setConnectProperties(properties.getExtraProperties());
        }
        PoolAttr attr = properties.getDbcpAttr() == null ? new PoolAttr() : properties.getDbcpAttr();
        dataSource.setInitialSize(attr.getInitialSize());
        dataSource.setMaxActive(Math.max(1, attr.getMaxActive()));
        dataSource.setMinIdle(attr.getMinIdle());
        dataSource.setMaxWait(attr.getMaxWait());
        String validationQuery = attr.getValidationQuery();
        if (validationQuery != null && !validationQuery.isEmpty()) {
            dataSource.setValidationQuery(validationQuery);
            dataSource.setTestOnBorrow(attr.isTestOnBorrow());
            dataSource.setTestOnReturn(attr.isTestOnReturn());
            dataSource.setTestWhileIdle(attr.isTestWhileIdle());
        } else {
            dataSource.setTestWhileIdle(false);
        }
        dataSource.setTimeBetweenEvictionRunsMillis(attr.getTimeBetweenEvictionRunsMillis());
        dataSource.setNumTestsPerEvictionRun(attr.getNumTestsPerEvictionRun());
        dataSource.setMinEvictableIdleTimeMillis(attr.getMinEvictableIdleTimeMillis());
        dataSource.setMaxEvictableIdleTimeMillis(Math.max(attr.getMaxEvictableIdleTimeMillis(), attr.getMinEvictableIdleTimeMillis()));
        dataSource.setKeepAlive(attr.isKeepAlive());
        // a connection that cannot be made fails the caller at once instead of retrying
        dataSource.setFailFast(true);
        dataSource.setBreakAfterAcquireFailure(true);
        dataSource.setConnectionErrorRetryAttempts(0);
    }

    @Override
    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    @Override
    public int getActiveCount() {
        return dataSource.getActiveCount();
    }

    @Override
    public int getIdleCount() {
        return dataSource.getPoolingCount();
    }

    @Override
    public int getMaxActive() {
        return dataSource.getMaxActive();
    }

    @Override
    public void close() throws SQLException {
        dataSource.close();
    }
}
