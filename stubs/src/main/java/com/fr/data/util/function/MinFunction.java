/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.util.function;

/** Aggregates a column's values: the smallest number (values that are no numbers are left out; none gives null). */
public class MinFunction extends NumberFunction {

    public MinFunction() {
        super(Double.POSITIVE_INFINITY, Math::min);
    }
}
