/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.util.function;

/** How the values of a column are summarised (none, sum, count ...). */
public interface DataFunction {
}
