/*
 * Reuses RdbDataSource with connections that a supplied MemoryConnection creates from fixed
 * ConnectionProperties, resolving the Dialect once through ReuseDialectFactory. getExecutor and
 * getDialect share the dialect field and set it under double-checked locking on this, whichever
 * runs first. getExecutor hands its new connection to the executor. getDialect opens a connection
 * only to resolve the dialect and closes it afterwards.
 */
package com.lorbenex.app.reuse.core.data.dialect;

import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.datasource.RdbDataSource;
import com.fr.cbb.dialect.datasource.pool.MemoryConnection;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.executor.ExecutorFactory;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteErrorCode;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteException;
import com.fr.cbb.dialect.utils.DBUtil;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * RdbDataSource复用
 */
public class ReuseRdbDataSource extends RdbDataSource {
    private final ConnectionProperties properties;
    private final MemoryConnection memoryConnection;
    /**
     * Null until first resolved and never reset; volatile so the unsynchronised first check sees a
     * fully published value.
     */
    private volatile Dialect dialect;

    public ReuseRdbDataSource(ConnectionProperties properties, MemoryConnection memoryConnection) {
        super(properties, memoryConnection);
        this.properties = properties;
        this.memoryConnection = memoryConnection;
    }

    @Override
    public boolean isRdb() {
        return true;
    }

    @Override
    public Executor getExecutor() throws FineDialectExecuteException {
        try {
            // A fresh connection is created on every call, even when the dialect is already known,
            // and is handed to the executor rather than closed here.
            Connection connection = memoryConnection.create(properties);
            if (dialect == null) {
                synchronized (this) {
                    if (dialect == null) {
                        dialect = getDialect(connection);
                    }
                }
            }
            return ExecutorFactory.getExecutor(connection, this.dialect);
        } catch (Exception e) {
            // Failures from connection creation, dialect resolution or executor creation all
            // surface as CREATE_EXECUTOR_ERROR.
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.CREATE_EXECUTOR_ERROR, e);
        }
    }

    private Dialect getDialect(Connection connection) {
        return ReuseDialectFactory.getInstance().getDialect(connection, this.properties.getDriverClassName(), this.properties.getUrl(), this.properties.getDatabaseType());
    }

    @Override
    public Dialect getDialect() throws FineDialectExecuteException {
        if (dialect == null) {
            synchronized (this) {
                if (this.dialect == null) {
                    Connection connection = null;
                    try {
                        connection = memoryConnection.create(properties);
                        this.dialect = this.getDialect(connection);
                    } catch (Exception e) {
                        throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.GET_DIALECT_ERROR, e);
                    } finally {
                        // Runs whether resolution succeeded or failed; if creation itself threw,
                        // connection is still null at this point.
                        DBUtil.close(connection);
                    }
                }
            }
        }
        return this.dialect;
    }

    public Connection getConnection() throws SQLException {
        // Each call returns a new connection from memoryConnection, left open for the caller.
        return memoryConnection.create(properties);
    }
}
