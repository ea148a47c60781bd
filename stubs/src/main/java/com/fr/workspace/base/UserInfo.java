/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.base;

import com.fr.workspace.connect.WorkspaceConnection;
import com.fr.workspace.server.WorkspaceServerContext;

/** Who holds a lock: the user of the current connection. */
public class UserInfo {

    private final String userName;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public static UserInfo createCurrentUserInfo() {
        WorkspaceConnection connection = WorkspaceServerContext.currentConnection();
        return new UserInfo(connection == null ? null : connection.getUserName());
    }

    public String getUserName() {
        return userName;
    }
}
