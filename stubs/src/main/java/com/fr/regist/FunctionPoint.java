/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.regist;

/** A licensed function of the product. */
public interface FunctionPoint {

    /** Whether the licence covers this function. */
    boolean isSupport();

    /** The function's marker, shown to the user when it is not covered. */
    String getMarker();
}
