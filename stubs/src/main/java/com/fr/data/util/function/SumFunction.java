/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.util.function;

/** Aggregates a column's values: the sum of the numbers (values that are no numbers are left out; none gives null). */
public class SumFunction implements DataFunction {

    private double sum;
    private int count;

    public void reset() {
        sum = 0;
        count = 0;
    }

    public void addData(Object value) {
        Double v = toNumber(value);
        if (v == null) {
            return;
        }
        sum += v; count++;
    }

    public Object getResult() {
        return count == 0 ? null : (Object) sum;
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
