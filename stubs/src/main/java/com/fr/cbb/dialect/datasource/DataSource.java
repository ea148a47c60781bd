/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource;

import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteException;

/**
 * A database the dialect layer can run SQL on.
 */
public interface DataSource {

    Executor getExecutor() throws FineDialectExecuteException;

    Dialect getDialect() throws FineDialectExecuteException;

    boolean isRdb();

    /**
     * A connection to the database; the caller closes it.
     */
    java.sql.Connection getConnection() throws java.sql.SQLException;
}
