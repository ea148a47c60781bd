/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace;

import com.fr.workspace.connect.WorkspaceConnection;

/**
 * A workspace the designer or server works in: local (a folder) or remote (a server).
 */
public interface Workspace {

    /**
     * The workspace folder (local) or address (remote).
     */
    String getPath();

    boolean isLocal();

    boolean isCluster();

    /**
     * Whether the connected user is the super user of the workspace.
     */
    boolean isRoot();

    WorkspaceConnection getConnection();

    /**
     * The implementation of a workspace API registered in the object pool, or null.
     */
    <T> T get(Class<T> type);
}
