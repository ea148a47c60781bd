/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.executor;

import java.sql.Statement;

/**
 * Work done on a statement of the executor's connection.
 */
@FunctionalInterface
public interface StatementCallback<T> {

    T doInStatement(Statement statement) throws Exception;
}
