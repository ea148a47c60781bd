/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.interceptor.handler;

import com.fr.third.springframework.web.method.HandlerMethod;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Checks a general API request that names neither a template nor a session: it needs a logged-in
 * user, and this stand-in has no login, so it refuses.
 */
public class ReportGeneralRequestChecker extends RequestChecker {

    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        return getTemplateId(request, handlerMethod) == null && !containUniqueOpAndCmd(request);
    }

    @Override
    public boolean checkRequest(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod) throws Exception {
        return false;
    }
}
