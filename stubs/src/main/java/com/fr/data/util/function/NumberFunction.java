// Stand-in for the absent host: the common part of the functions that aggregate a column's numbers.
package com.fr.data.util.function;

import java.util.function.DoubleBinaryOperator;

/** Aggregates the numbers of a column from a start value (values that are no numbers are left out; none gives null). */
public abstract class NumberFunction implements DataFunction {

    private final double start;
    private final DoubleBinaryOperator step;
    private double total;
    private int count;

    protected NumberFunction(double start, DoubleBinaryOperator step) {
        this.start = start;
        this.step = step;
        this.total = start;
    }

    public void reset() {
        total = start;
        count = 0;
    }

    public void addData(Object value) {
        Double v = toNumber(value);
        if (v == null) {
            return;
        }
        total = step.applyAsDouble(total, v); count++;
    }

    public Object getResult() {
        return count == 0 ? null : result(total, count);
    }

    /** The result of the numbers taken in (there is at least one). */
    protected Object result(double total, int count) {
        return total;
    }

    private static Double toNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
