/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect;

import com.fr.data.core.db.dialect.base.DialectKey;

/**
 * What the host does differently per database: each key runs the executor the dialect puts under
 * it, else the key's own default.
 */
public interface Dialect {

    <P, R> R execute(DialectKey<P, R> key, P parameter) throws Exception;

    <P, R> void putExecutor(DialectKey<P, R> key, DialectKey<P, R> executor);
}
