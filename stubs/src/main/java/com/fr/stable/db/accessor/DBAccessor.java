/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.db.accessor;

import com.fr.stable.db.action.DBAction;

/**
 * Runs actions against the host database: a query action reads, a DML action runs in one
 * transaction that is committed when the action returns and rolled back when it throws.
 */
public interface DBAccessor {

    <T> T runQueryAction(DBAction<T> action) throws Exception;

    <T> T runDMLAction(DBAction<T> action) throws Exception;
}
