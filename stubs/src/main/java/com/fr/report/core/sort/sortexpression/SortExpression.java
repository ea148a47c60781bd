/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.core.sort.sortexpression;

/**
 * One sort key.
 */
public abstract class SortExpression {
}
