/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.server.authority.decision;

/**
 * The platform's users as a workspace sees them.
 */
public interface DecisionOperator {

    String getUserIdByName(String userName);
}
