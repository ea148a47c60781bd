/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit.web;

import com.fr.stable.StringUtils;
import com.fr.stable.web.SessionProvider;
import com.fr.web.handler.ExceptionHandler;
import com.fr.web.session.TimeoutSessionRecorder;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles one request on a template session: finds the session named by the request's sessionID
 * and hands it to {@link #handle(HttpServletRequest, HttpServletResponse, SessionProvider)}; a
 * request whose session is gone gets the timeout error.
 */
public abstract class AbstractHttpHandler<T extends SessionProvider> {

    public void handle(HttpServletRequest req, HttpServletResponse res) throws Exception {
        handleRequest(req, res);
    }

    protected void handleRequest(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String sessionID = getSessionIDFromHttpRequest(req);
        T session = StringUtils.isEmpty(sessionID) ? null : getSessionIDInfo(sessionID);
        if (session == null) {
            ExceptionHandler.nxError(req, res, TimeoutSessionRecorder.getErrorText(sessionID, WebUtils.getIpAddr(req)));
            return;
        }
        handle(req, res, session);
    }

    public static String getSessionIDFromHttpRequest(HttpServletRequest req) {
        return WebUtils.getHTTPRequestParameter(req, "sessionID");
    }

    protected String getViewPath() {
        return "/view";
    }

    protected abstract T getSessionIDInfo(String sessionID);

    protected abstract void handle(HttpServletRequest req, HttpServletResponse res, T sessionIDInfo) throws Exception;
}
