/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;

import com.fr.script.Calculator;
import com.fr.stable.web.Repository;

import javax.servlet.http.HttpServletRequest;

/** What a computation of a viewed template knows of its request: the request and the resolution. */
public class ReportRepositoryDeal implements Repository {

    private final HttpServletRequest request;
    private final int resolution;
    private final Calculator calculator = Calculator.createCalculator();

    public ReportRepositoryDeal() {
        this(null, null, 96);
    }

    public ReportRepositoryDeal(HttpServletRequest request, FormSessionIDInfor sessionIDInfo, int resolution) {
        this(request, (Object) sessionIDInfo, resolution);
    }

    private ReportRepositoryDeal(HttpServletRequest request, Object sessionIDInfo, int resolution) {
        this.request = request;
        this.resolution = resolution;
    }

    public int getResolution() {
        return resolution;
    }

    @Override
    public HttpServletRequest getHttpServletRequest() {
        return request;
    }

    @Override
    public String getHTTPRequestParameter(String name) {
        return request == null ? null : request.getParameter(name);
    }

    @Override
    public String getSessionID() {
        return request == null ? null : request.getParameter("sessionID");
    }

    @Override
    public String getServletURL() {
        return request == null ? null : request.getRequestURI();
    }

    @Override
    public Calculator getCalculator() {
        return calculator;
    }
}
