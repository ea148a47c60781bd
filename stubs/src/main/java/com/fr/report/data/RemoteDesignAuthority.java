/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.data;

import java.io.Serializable;

/**
 * One template path a remote designer user may edit.
 */
public class RemoteDesignAuthority implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String userId;
    private final String path;

    public RemoteDesignAuthority(String userId, String path) {
        this.userId = userId;
        this.path = path;
    }

    public String getUserId() {
        return userId;
    }

    public String getPath() {
        return path;
    }
}
