/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.server;

import com.fr.workspace.connect.WorkspaceConnection;

/** The designer connection the current thread serves; a local connection when none is set. */
public class WorkspaceServerContext {

    private static final ThreadLocal<WorkspaceConnection> CURRENT = new ThreadLocal<WorkspaceConnection>();
    private static final WorkspaceConnection LOCAL = new WorkspaceConnection("local", System.getProperty("user.name"));

    public static WorkspaceConnection currentConnection() {
        WorkspaceConnection c = CURRENT.get();
        return c == null ? LOCAL : c;
    }

    public static void setCurrentConnection(WorkspaceConnection connection) {
        if (connection == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(connection);
        }
    }
}
