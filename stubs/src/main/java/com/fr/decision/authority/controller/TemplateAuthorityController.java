/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority.controller;

import com.fr.decision.authority.base.AuthorityTreeNode;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.webservice.v10.user.UserService;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Authorities of users on templates (by path). An administrator has every authority; other users
 * have what was granted to them, on the path or on a folder above it.
 */
public class TemplateAuthorityController {

    /** user id -> authority type number -> granted template paths */
    private final Map<String, Map<Integer, Set<String>>> grants = new ConcurrentHashMap<>();

    public void grant(String userId, String templatePath, AuthorityType type) {
        grants.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(type.toInteger(), k -> ConcurrentHashMap.newKeySet())
                .add(normalize(templatePath));
    }

    public void revoke(String userId, String templatePath, AuthorityType type) {
        Map<Integer, Set<String>> byType = grants.get(userId);
        if (byType != null && byType.get(type.toInteger()) != null) {
            byType.get(type.toInteger()).remove(normalize(templatePath));
        }
    }

    public boolean doesUserHaveAuthority(String userId, String templatePath, AuthorityType type) throws Exception {
        if (UserService.getInstance().isAdmin(userId)) {
            return true;
        }
        Map<Integer, Set<String>> byType = grants.get(userId);
        Set<String> paths = byType == null ? null : byType.get(type.toInteger());
        if (paths == null) {
            return false;
        }
        String path = normalize(templatePath);
        while (true) {
            if (paths.contains(path)) {
                return true;
            }
            int i = path.lastIndexOf('/');
            if (i < 0) {
                return false;
            }
            path = path.substring(0, i);
        }
    }

    /**
     * The ids of the nodes of the tree (root included) on which the user has the authority.
     */
    public Set<String> calculateIdByAuthorityTreeNode(String userId, AuthorityType type, AuthorityTreeNode root) throws Exception {
        Set<String> ids = new HashSet<>();
        for (AuthorityTreeNode node : root.flatten()) {
            if (doesUserHaveAuthority(userId, node.getId(), type)) {
                ids.add(node.getId());
            }
        }
        return ids;
    }

    private static String normalize(String path) {
        String p = path == null ? "" : path.replace('\\', '/');
        if (p.startsWith("reportlets/")) {
            p = p.substring("reportlets/".length());
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
