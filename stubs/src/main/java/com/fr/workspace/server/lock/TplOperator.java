/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.server.lock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The edit locks of the workspace's templates: who holds which. */
public class TplOperator {

    private final Map<String, String> locks = new ConcurrentHashMap<>();

    /** Takes the lock of the template for the user; false when another user holds it. */
    public boolean lock(String path, String user) {
        String holder = locks.putIfAbsent(path, user);
        return holder == null || holder.equals(user);
    }

    public String getLockHolder(String path) {
        return locks.get(path);
    }

    /** Closes the template and gives up its lock. */
    public boolean closeAndFreeFile(String path) {
        return path != null && locks.remove(path) != null;
    }
}
