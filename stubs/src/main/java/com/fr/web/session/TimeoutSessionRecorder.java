/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.session;

import com.fr.stable.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Remembers why sessions ended, to tell a request for one of them. */
public class TimeoutSessionRecorder {

    /** The session never existed or its reason is forgotten. */
    public static final String UNKNOWN = "12400007";
    public static final String TIMEOUT = "12400001";
    public static final String CLOSED = "12400002";

    private static final Map<String, String> REASONS = new ConcurrentHashMap<String, String>();

    public static void record(String sessionID, String code) {
        if (sessionID != null && code != null) {
            REASONS.put(sessionID, code);
        }
    }

    public static TimeoutSessionException getErrorText(String sessionID, String ip) {
        String code = StringUtils.isEmpty(sessionID) ? null : REASONS.get(sessionID);
        if (TIMEOUT.equals(code)) {
            return new TimeoutSessionException(TIMEOUT, "Fine-Engine_Session_Timeout");
        }
        if (CLOSED.equals(code)) {
            return new TimeoutSessionException(CLOSED, "Fine-Engine_Session_Closed");
        }
        return new TimeoutSessionException(UNKNOWN, "Fine-Engine_Session_Not_Exist");
    }
}
