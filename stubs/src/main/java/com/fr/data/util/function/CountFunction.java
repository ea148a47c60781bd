/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.util.function;

/** Aggregates a column's values: how many values there are (nulls not counted). */
public class CountFunction implements DataFunction {

    private int count;

    public void reset() {
        count = 0;
    }

    public void addData(Object value) {
        if (value != null) {
            count++;
        }
    }

    public Object getResult() {
        return count;
    }
}
