/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.util.function;

/** Aggregates a column's values: the average of the numbers (values that are no numbers are left out; none gives null). */
public class AverageFunction extends NumberFunction {

    public AverageFunction() {
        super(0, Double::sum);
    }

    @Override
    protected Object result(double total, int count) {
        return total / count;
    }
}
