/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.connect;

/**
 * The connection of a workspace: who is connected and under which key.
 */
public class WorkspaceConnection {

    private final String key;
    private final String userName;

    public WorkspaceConnection(String key, String userName) {
        this.key = key;
        this.userName = userName;
    }

    public String getKey() {
        return key;
    }

    public String getUserName() {
        return userName;
    }

    /** The connection's id: its key. */
    public String getId() {
        return key;
    }
}
