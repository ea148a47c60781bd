/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

import com.fr.script.Calculator;

import javax.servlet.http.HttpServletRequest;

/** What a template computation knows of the request it serves: the request, its session and a calculator. */
public interface Repository {

    /** The request, or null when the computation runs outside one. */
    HttpServletRequest getHttpServletRequest();

    String getHTTPRequestParameter(String name);

    String getSessionID();

    /** The URL of the servlet the request came through. */
    String getServletURL();

    Calculator getCalculator();
}
