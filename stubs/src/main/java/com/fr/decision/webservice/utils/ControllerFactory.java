/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.utils;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.webservice.utils.controller.EntryController;
import com.fr.decision.webservice.v10.user.UserService;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the entry controller for a user: administrators may see every entry, other users the
 * entries granted to them.
 */
public class ControllerFactory {

    private static final ControllerFactory INSTANCE = new ControllerFactory();

    /** user id -> authority number -> entry ids */
    private final Map<String, Map<Integer, Set<String>>> grants = new ConcurrentHashMap<>();

    public static ControllerFactory getInstance() {
        return INSTANCE;
    }

    public void grantEntry(String userId, String entryId, AuthorityType type) {
        grants.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(type.toInteger(), k -> ConcurrentHashMap.newKeySet())
                .add(entryId);
    }

    public EntryController getEntryController(String userId) {
        return (user, entryId, type) -> {
            if (UserService.getInstance().isAdmin(user)) {
                return true;
            }
            Map<Integer, Set<String>> byType = grants.get(user);
            Set<String> ids = byType == null ? null : byType.get(type.toInteger());
            return ids != null && ids.contains(entryId);
        };
    }
}
