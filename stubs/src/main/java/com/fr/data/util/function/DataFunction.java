/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.util.function;

/** How the values of a column are summarised (none, sum, count ...): reset, then each value added, then the result. */
public interface DataFunction {

    void reset();

    void addData(Object value);

    Object getResult();
}
