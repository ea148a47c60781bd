/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx;


public class TwoTuple<T, U> {
    public double getFirst() {
        return 0;
    }

    public double getSecond() {
        return 0;
    }

    public TwoTuple() {
    }

    public TwoTuple(boolean arg0, Number arg1) {
    }

    public TwoTuple(boolean arg0, Object arg1) {
    }

    public TwoTuple(double arg0, double arg1) {
    }

    public TwoTuple(double arg0, java.awt.Color arg1) {
    }
}
