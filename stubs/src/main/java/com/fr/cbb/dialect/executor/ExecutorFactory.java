/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.executor;

import com.fr.cbb.dialect.Dialect;

import java.lang.reflect.Constructor;
import java.sql.Connection;

/**
 * Makes the executor a dialect names with DesignateExecutor, or the plain JDBC executor.
 */
public class ExecutorFactory {

    public static Executor getExecutor(Connection connection, Dialect dialect) {
        Class<?> dialectClass = dialect == null ? null : dialect.getClass();
        while (dialectClass != null) {
            DesignateExecutor designate = dialectClass.getAnnotation(DesignateExecutor.class);
            if (designate != null) {
                try {
                    Constructor<? extends Executor> constructor = designate.value().getConstructor(Connection.class, Dialect.class);
                    return constructor.newInstance(connection, dialect);
                } catch (Exception e) {
                    break;
                }
            }
            dialectClass = dialectClass.getSuperclass();
        }
        return new RdbExecutorImpl(connection, dialect);
    }
}
