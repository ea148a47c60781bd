/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.session;


public class SessionLocalManager {
    public static com.fr.stable.web.SessionProvider getSession() {
        return null;
    }
}
