/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.interceptor.handler;

import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Checks an op/cmd request: it must belong to a live session. */
public class ReportUniqueOpAndCmdRequestChecker extends RequestChecker {

    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        return containUniqueOpAndCmd(request);
    }

    @Override
    public boolean checkRequest(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod) throws Exception {
        String sessionID = WebUtils.getHTTPRequestParameter(request, "sessionID");
        return sessionID != null && SessionPoolManager.hasSessionID(sessionID);
    }
}
