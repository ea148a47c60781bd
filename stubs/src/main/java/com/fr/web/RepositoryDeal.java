/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web;

import com.fr.base.ServerConfig;
import com.fr.data.NetworkHelper;
import com.fr.script.Calculator;
import com.fr.stable.web.Repository;
import com.fr.stable.web.SessionProvider;
import com.fr.web.session.SessionIDInfo;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

/** The repository of a request on a template session; its calculator sees the session's parameters. */
public class RepositoryDeal implements Repository {

    private final HttpServletRequest request;
    private final SessionProvider session;
    private final Calculator calculator;

    public RepositoryDeal(HttpServletRequest request, SessionProvider session) {
        this.request = request;
        this.session = session;
        this.calculator = Calculator.createCalculator();
        if (session != null && session.getSessionID() != null) {
            calculator.pushNameSpace(SessionIDInfo.asNameSpace(session.getSessionID()));
        }
    }

    public HttpServletRequest getHttpServletRequest() {
        return request;
    }

    public String getHTTPRequestParameter(String name) {
        return WebUtils.getHTTPRequestParameter(request, name);
    }

    public String getSessionID() {
        return session == null ? null : session.getSessionID();
    }

    public SessionProvider getSessionIDInfo() {
        return session;
    }

    public String getServletURL() {
        return request == null ? "" : NetworkHelper.createServletURL(request, ServerConfig.getInstance().getServletName());
    }

    public Calculator getCalculator() {
        return calculator;
    }
}
