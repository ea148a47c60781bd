/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.util.function;


/** Summarises a column's values by none of them but the last. */
public class NoneFunction implements DataFunction {

    private Object last;

    public void reset() {
        last = null;
    }

    public void addData(Object value) {
        last = value;
    }

    public Object getResult() {
        return last;
    }
}
