/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.util.function;

/** Aggregates a column's values: the greatest number (values that are no numbers are left out; none gives null). */
public class MaxFunction extends NumberFunction {

    public MaxFunction() {
        super(Double.NEGATIVE_INFINITY, Math::max);
    }
}
