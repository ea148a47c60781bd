/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.env;

import com.fr.workspace.connect.WorkspaceConnection;

/** A workspace the designer knows: its name, folder (local) and connection (remote). */
public class DesignerWorkspaceInfo {

    private final String name;
    private final String path;
    private final WorkspaceConnection connection;

    public DesignerWorkspaceInfo(String name, String path, WorkspaceConnection connection) {
        this.name = name;
        this.path = path;
        this.connection = connection;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /** The connection of a remote workspace; null for a local one. */
    public WorkspaceConnection getConnection() {
        return connection;
    }
}
