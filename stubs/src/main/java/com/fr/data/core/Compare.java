/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core;

/**
 * A comparison of a column with a value (a constant, a formula, a parameter ...).
 */
public class Compare {

    public static final int EQUALS = 0;

    private int op;
    private Object value;

    public Compare() {
    }

    public Compare(int op, Object value) {
        this.op = op;
        this.value = value;
    }

    public int getOp() {
        return op;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
