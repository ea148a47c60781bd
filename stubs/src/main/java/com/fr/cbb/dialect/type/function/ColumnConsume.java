/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.function;

/**
 * Writes one value (V) into a statement (T) at a parameter index (I) described by a column (C).
 */
@FunctionalInterface
public interface ColumnConsume<T, I, C, V> {

    void accept(T target, I index, C column, V value);
}
