/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect;

import com.fr.data.core.db.dialect.base.DialectKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractDialect implements Dialect {

    private final Map<DialectKey<?, ?>, DialectKey<?, ?>> executors = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <P, R> R execute(DialectKey<P, R> key, P parameter) throws Exception {
        DialectKey<P, R> executor = (DialectKey<P, R>) executors.get(key);
        return (executor == null ? key : executor).execute(parameter, this);
    }

    /** The identifier (schema, table, column) as SQL names it exactly: in double quotes, inner quotes doubled. */
    public String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    @Override
    public <P, R> void putExecutor(DialectKey<P, R> key, DialectKey<P, R> executor) {
        executors.put(key, executor);
    }
}
