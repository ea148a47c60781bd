/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.controller;

import com.fr.stable.web.Weblet;
import com.fr.web.factory.WebletFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Base of the report server's request controllers. */
public abstract class BaseRequestService {

    /**
     * The path of the page this controller shows, without the ".html".
     */
    protected abstract String getViewPath();

    /**
     * Serves the template the request names (viewlet, formlet or reportlet parameter, or the path
     * after the view path) through the weblet that a registered creator makes for it; 404 when no
     * creator takes the request.
     */
    protected void preview(HttpServletRequest req, HttpServletResponse res, String viewPath) throws Exception {
        Weblet weblet = WebletFactory.createWebletByRequest(req, res);
        if (weblet == null) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND, viewPath);
            return;
        }
        weblet.dealWeblet(req, res);
    }
}
