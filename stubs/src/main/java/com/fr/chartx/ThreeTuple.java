/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx;


public class ThreeTuple<T, U, V> {
    public Object getFirst() {
        return null;
    }

    public Object getSecond() {
        return null;
    }

    public Object getThird() {
        return null;
    }

    public ThreeTuple() {
    }

    public ThreeTuple(java.awt.Color arg0, java.awt.Color arg1, java.awt.Color arg2) {
    }
}
