/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.executor.impl;

import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.executor.RdbExecutorImpl;

import java.sql.Connection;

public class SqlServerExecutor extends RdbExecutorImpl {

    public SqlServerExecutor(Connection connection, Dialect dialect) {
        super(connection, dialect);
    }
}
