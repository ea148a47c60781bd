/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;

import com.fr.stable.StringUtils;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.Weblet;
import com.fr.web.factory.WebletFactory;
import com.fr.web.session.SessionLocalManager;
import com.fr.web.session.TimeoutSessionRecorder;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live template sessions by id. A weblet makes the session object of a request; the pool
 * gives it an id and keeps it until it is closed or stays unused longer than the timeout
 * (system property fvs.session.timeout.minutes, default 30).
 */
public class SessionPoolManager {

    private static final Map<String, SessionProvider> SESSIONS = new ConcurrentHashMap<String, SessionProvider>();
    private static final Map<String, Long> LAST_ACCESS = new ConcurrentHashMap<String, Long>();
    private static final ClusterService CLUSTER_SERVICE = new ClusterService();

    /**
     * Makes the request's session through the weblet and registers it; the rest of the request works
     * for it, and the response carries its id (header "sessionID"), which a page written for the
     * response is handed. Its id.
     */
    public static String generateSessionID(HttpServletRequest req, HttpServletResponse res, Weblet weblet) throws Exception {
        SessionProvider session = weblet.createSessionIDInfor(req, WebUtils.getIpAddr(req), WebUtils.createSessionIDParameterMap(req));
        if (session == null) {
            return null;
        }
        String id = UUID.randomUUID().toString();
        if (session instanceof TemplateSessionIDInfo) {
            ((TemplateSessionIDInfo) session).setSessionID(id);
        }
        SESSIONS.put(id, session);
        LAST_ACCESS.put(id, System.currentTimeMillis());
        SessionLocalManager.setSession(session);
        res.setHeader("sessionID", id);
        return id;
    }

    /** Makes a session for the template the request names, through the weblet registered for it; null when none is. */
    public static String generateSessionIDWithCheckRegister(HttpServletRequest req, HttpServletResponse res) throws Exception {
        Weblet weblet = WebletFactory.createWebletByRequest(req, res);
        return weblet == null ? null : generateSessionID(req, res, weblet);
    }

    public static boolean hasSessionID(String sessionID) {
        expire();
        return sessionID != null && SESSIONS.containsKey(sessionID);
    }

    /** The session of the id if it is of the type, else null. */
    public static <T> T getSessionIDInfor(String sessionID, Class<T> type) {
        if (StringUtils.isEmpty(sessionID) || !hasSessionID(sessionID)) {
            return null;
        }
        SessionProvider session = SESSIONS.get(sessionID);
        LAST_ACCESS.put(sessionID, System.currentTimeMillis());
        return type.isInstance(session) ? type.cast(session) : null;
    }

    /** The session the current thread works for. */
    public static SessionProvider getContextSession() {
        return SessionLocalManager.getSession();
    }

    /** Marks the session as used now, so it does not time out. */
    public static void updateSessionID(String sessionID) {
        if (sessionID != null && SESSIONS.containsKey(sessionID)) {
            LAST_ACCESS.put(sessionID, System.currentTimeMillis());
        }
    }

    public static void closeSession(String sessionID) {
        closeSession(sessionID, TimeoutSessionRecorder.CLOSED);
    }

    private static void closeSession(String sessionID, String reason) {
        if (sessionID == null) {
            return;
        }
        TimeoutSessionRecorder.record(sessionID, reason);
        SessionProvider session = SESSIONS.remove(sessionID);
        LAST_ACCESS.remove(sessionID);
        if (session != null) {
            session.release();
        }
    }

    public static List<String> getSessionIDs() {
        return new ArrayList<String>(SESSIONS.keySet());
    }

    public static ClusterService getClusterService() {
        return CLUSTER_SERVICE;
    }

    private static void expire() {
        long timeout = Long.getLong("fvs.session.timeout.minutes", 30L) * 60_000L;
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Long> e : LAST_ACCESS.entrySet()) {
            if (now - e.getValue() > timeout) {
                closeSession(e.getKey(), TimeoutSessionRecorder.TIMEOUT);
            }
        }
    }

    /** The sessions other cluster nodes shared; this stand-in runs one node, so only what is put here. */
    public static class ClusterService {

        private final Map<String, Object> shared = new ConcurrentHashMap<String, Object>();

        public Object get(String sessionID) {
            return sessionID == null ? null : shared.get(sessionID);
        }

        public void put(String sessionID, Object info) {
            shared.put(sessionID, info);
        }

        public void delete(String sessionID) {
            shared.remove(sessionID);
        }
    }
}
