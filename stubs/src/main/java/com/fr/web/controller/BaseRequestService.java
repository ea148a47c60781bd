/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.InputStream;
import java.io.OutputStream;

/** Base of the report server's request controllers. */
public abstract class BaseRequestService {

    /**
     * The path of the page this controller shows, without the ".html".
     */
    protected abstract String getViewPath();

    /**
     * Sends the page at the view path (the resource "&lt;viewPath&gt;.html" of the controller's
     * class loader) as HTML; 404 when there is no such page.
     */
    protected void preview(HttpServletRequest req, HttpServletResponse res, String viewPath) throws Exception {
        String resource = (viewPath.startsWith("/") ? viewPath.substring(1) : viewPath) + ".html";
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                res.sendError(HttpServletResponse.SC_NOT_FOUND, viewPath);
                return;
            }
            res.setContentType("text/html;charset=UTF-8");
            OutputStream out = res.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        }
    }
}
