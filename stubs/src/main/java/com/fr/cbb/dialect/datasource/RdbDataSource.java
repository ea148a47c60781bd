/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource;

import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.DialectFactory;
import com.fr.cbb.dialect.datasource.pool.MemoryConnection;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.executor.ExecutorFactory;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteErrorCode;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteException;
import com.fr.cbb.dialect.utils.DBUtil;

import java.sql.Connection;

/**
 * A relational database reached through the pooled connections of its settings.
 */
public class RdbDataSource implements DataSource {

    private final ConnectionProperties properties;
    private final MemoryConnection memoryConnection;

    public RdbDataSource(ConnectionProperties properties, MemoryConnection memoryConnection) {
        this.properties = properties;
        this.memoryConnection = memoryConnection;
    }

    public ConnectionProperties getProperties() {
        return properties;
    }

    @Override
    public Executor getExecutor() throws FineDialectExecuteException {
        Connection connection = null;
        try {
            connection = memoryConnection.create(properties);
            return ExecutorFactory.getExecutor(connection, dialectOf(connection));
        } catch (Exception e) {
            DBUtil.close(connection);
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.CREATE_EXECUTOR_ERROR, e);
        }
    }

    @Override
    public Dialect getDialect() throws FineDialectExecuteException {
        Connection connection = null;
        try {
            connection = memoryConnection.create(properties);
            return dialectOf(connection);
        } catch (Exception e) {
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.GET_DIALECT_ERROR, e);
        } finally {
            DBUtil.close(connection);
        }
    }

    private Dialect dialectOf(Connection connection) {
        return DialectFactory.getInstance().getDialect(connection, properties.getDriverClassName(), properties.getUrl(), properties.getDatabaseType());
    }

    @Override
    public boolean isRdb() {
        return true;
    }

    @Override
    public Connection getConnection() throws java.sql.SQLException {
        try {
            return memoryConnection.create(properties);
        } catch (java.sql.SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new java.sql.SQLException(e.getMessage(), e);
        }
    }
}
