/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.log;

import com.fr.stable.web.SessionProvider;
import com.fr.web.session.SessionLocalManager;

/** The session the timings of the current thread belong to. */
public class TimeLoggerUtils {

    public static String getSessionID() {
        SessionProvider session = SessionLocalManager.getSession();
        return session == null ? null : session.getSessionID();
    }
}
