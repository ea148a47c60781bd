/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.result;


public interface ChartDataProcessor<T> {
    default void execute(T dataDefinition) {
    }
}
