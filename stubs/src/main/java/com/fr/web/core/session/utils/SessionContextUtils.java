/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core.session.utils;

import com.fr.stable.web.SessionProvider;
import com.fr.web.session.SessionLocalManager;

public class SessionContextUtils {

    /** The session the current thread works for. */
    public static SessionProvider getContextSession() {
        return SessionLocalManager.getSession();
    }
}
