/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.request;

import com.fr.script.Calculator;
import com.fr.stable.web.Repository;

import javax.servlet.http.HttpServletRequest;

/** The repository of a computation outside any request: no request, session or parameters. */
public class EmptyRepository implements Repository {

    private final Calculator calculator = Calculator.createCalculator();

    public HttpServletRequest getHttpServletRequest() {
        return null;
    }

    public String getHTTPRequestParameter(String name) {
        return null;
    }

    public String getSessionID() {
        return null;
    }

    public String getServletURL() {
        return "";
    }

    public Calculator getCalculator() {
        return calculator;
    }
}
