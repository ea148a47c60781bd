/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Handles one request under a view path. */
public abstract class AbstractRequestService {

    public void handle(HttpServletRequest req, HttpServletResponse res) throws Exception {
        handleRequest(req, res);
    }

    protected String getViewPath() {
        return "/view";
    }

    protected abstract void handleRequest(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
