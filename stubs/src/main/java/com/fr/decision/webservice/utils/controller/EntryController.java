/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.utils.controller;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;

/**
 * Authorities of a user on the platform's directory entries.
 */
public interface EntryController {

    boolean doesUserHasEntityAuth(String userId, String entryId, AuthorityType type) throws Exception;
}
