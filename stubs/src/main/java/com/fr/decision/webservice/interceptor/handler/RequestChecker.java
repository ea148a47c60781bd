/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.interceptor.handler;

import com.fr.stable.StringUtils;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Decides about a request to a controller method before it runs: a checker that accepts the
 * request then says whether it may go on.
 */
public abstract class RequestChecker {

    /** Names under which a request carries the template it is about. */
    private static final String[] TEMPLATE_PARAMETERS = {"viewlet", "formlet", "reportlet"};

    public abstract boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod);

    public boolean checkRequest(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod) throws Exception {
        return false;
    }

    /** The template path the request names (viewlet, formlet or reportlet parameter), or null. */
    public String getTemplateId(HttpServletRequest request, HandlerMethod handlerMethod) {
        for (String name : TEMPLATE_PARAMETERS) {
            String value = WebUtils.getHTTPRequestParameter(request, name);
            if (StringUtils.isNotEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /** A request for one of the operations named by both an "op" and a "cmd" parameter. */
    protected boolean containUniqueOpAndCmd(HttpServletRequest request) {
        return StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(request, "op"))
                && StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(request, "cmd"));
    }
}
