/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.attr;


public interface ChartProvider {
    default Object getID() {
        return null;
    }

    Object clone() throws CloneNotSupportedException;
}
