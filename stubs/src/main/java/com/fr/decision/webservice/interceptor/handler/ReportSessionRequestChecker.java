/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.interceptor.handler;

import com.fr.stable.StringUtils;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Checks a request carrying a sessionID: the session must be alive in the session pool. */
public class ReportSessionRequestChecker extends RequestChecker {

    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        return StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(request, "sessionID"));
    }

    @Override
    public boolean checkRequest(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod) throws Exception {
        if (isPluginWhiteList(request)) {
            return true;
        }
        return isSessionIdValid(request, handlerMethod, WebUtils.getHTTPRequestParameter(request, "sessionID"));
    }

    public boolean isSessionIdValid(HttpServletRequest request, HandlerMethod method, String sessionID) throws Exception {
        return StringUtils.isNotEmpty(sessionID) && SessionPoolManager.hasSessionID(sessionID);
    }

    /** Requests a plug-in lets through without a session check; none by default. */
    protected boolean isPluginWhiteList(HttpServletRequest request) {
        return false;
    }
}
