/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.tenant.context.isolation;

/**
 * Work run inside one tenant's context, giving a result.
 */
public interface IsolatedResultWork<T> {

    T doWork() throws Exception;
}
