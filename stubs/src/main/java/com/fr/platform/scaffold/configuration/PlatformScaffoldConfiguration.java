/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.platform.scaffold.configuration;

import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.data.Authority;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The platform's directory entries and who holds which authority on them. Entries and grants are
 * what was added here; a user holds an authority only when it was granted.
 */
public class PlatformScaffoldConfiguration {

    private static final Map<String, Authority> ENTRIES = new ConcurrentHashMap<String, Authority>();
    private static final Set<String> GRANTS = new CopyOnWriteArraySet<String>();

    private static final DBProvider DB = new DBProvider();
    private static final ControllerFactoryProvider CONTROLLERS = new ControllerFactoryProvider();

    public static DBProvider getPlatformScaffoldDBProvider() {
        return DB;
    }

    public static ControllerFactoryProvider getControllerFactoryProvider() {
        return CONTROLLERS;
    }

    public static void addEntry(Authority entry) {
        ENTRIES.put(entry.getId(), entry);
    }

    public static void grant(String userId, String entryId, AuthorityType type) {
        GRANTS.add(key(userId, entryId, type));
    }

    private static String key(String userId, String entryId, AuthorityType type) {
        return userId + "|" + entryId + "|" + (type == null ? "" : type.getClass().getName());
    }

    public static class DBProvider {
        private final AuthorityContextProvider context = new AuthorityContextProvider();

        public AuthorityContextProvider getAuthorityContextProvider() {
            return context;
        }
    }

    public static class AuthorityContextProvider {
        private final AuthorityController controller = new AuthorityController();

        public AuthorityController getAuthorityController() {
            return controller;
        }
    }

    public static class AuthorityController {
        /** The entry of the id, or null. */
        public Object getById(String id) {
            return id == null ? null : ENTRIES.get(id);
        }
    }

    public static class ControllerFactoryProvider {
        public EntryController getEntryController(String userId) {
            return new EntryController();
        }
    }

    public static class EntryController {
        public boolean doesUserHasEntityAuth(String userId, String entryId, AuthorityType type) {
            return userId != null && GRANTS.contains(key(userId, entryId, type));
        }
    }
}
