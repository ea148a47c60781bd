/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.collections.combination;


public class Pair<T, U> {
    public Object getSecond() {
        return null;
    }

    public java.awt.Rectangle getFirst() {
        return null;
    }
}
