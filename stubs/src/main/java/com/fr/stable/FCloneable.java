/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/** An object that can be copied. */
public interface FCloneable extends Cloneable {

    Object clone() throws CloneNotSupportedException;
}
