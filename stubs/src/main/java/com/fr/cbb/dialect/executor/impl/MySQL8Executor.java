/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.executor.impl;

import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.executor.RdbExecutorImpl;

import java.sql.Connection;

public class MySQL8Executor extends RdbExecutorImpl {

    public MySQL8Executor(Connection connection, Dialect dialect) {
        super(connection, dialect);
    }
}
