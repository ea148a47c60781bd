/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.result.condition;


public interface DataProcessor4SeriesColorConditionProvider {
}
