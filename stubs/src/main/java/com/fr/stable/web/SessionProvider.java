/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;


public class SessionProvider {
    public Object getSessionID() {
        return null;
    }

    public Object getRelativePath() {
        return null;
    }
}
