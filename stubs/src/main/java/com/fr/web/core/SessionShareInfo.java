/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;

import java.io.Serializable;

/** What a cluster node shares about one of its sessions: the template path. */
public class SessionShareInfo implements Serializable {

    private final String sessionID;
    private final String tname;

    public SessionShareInfo(String sessionID, String tname) {
        this.sessionID = sessionID;
        this.tname = tname;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getTname() {
        return tname;
    }
}
