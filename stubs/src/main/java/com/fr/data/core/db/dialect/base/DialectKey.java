/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect.base;

import com.fr.data.core.db.dialect.Dialect;

/**
 * One thing a dialect can do, with the parameter it takes and what it gives. A key is also the
 * default way of doing it; a dialect may put another executor under the key.
 */
public abstract class DialectKey<P, R> {

    public abstract R execute(P parameter, Dialect dialect) throws Exception;
}
