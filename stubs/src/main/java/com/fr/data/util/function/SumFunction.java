/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.util.function;

/** Aggregates a column's values: the sum of the numbers (values that are no numbers are left out; none gives null). */
public class SumFunction extends NumberFunction {

    public SumFunction() {
        super(0, Double::sum);
    }
}
