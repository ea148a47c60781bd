/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.server.authority;

import com.fr.report.DesignAuthority;

/**
 * The design authorities of the users of a workspace.
 */
public interface AuthorityOperator {

    DesignAuthority[] getAuthorities(String userId);
}
