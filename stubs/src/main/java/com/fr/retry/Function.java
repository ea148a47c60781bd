/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.retry;

/** A function that may be retried. */
@FunctionalInterface
public interface Function<T, R> {

    R apply(T t);
}
