/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.function;

/**
 * Reads one value: from a result set (T) at a column index (I) described by a column (C).
 */
@FunctionalInterface
public interface ColumnFunction<T, I, C, R> {

    R apply(T source, I index, C column);
}
