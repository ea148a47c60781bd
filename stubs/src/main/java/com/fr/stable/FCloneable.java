/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;


public interface FCloneable {
    public default Object clone() {
        return null;
    }
}
