/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report;

import com.fr.base.ServerConfig;
import com.fr.data.NetworkHelper;
import com.fr.script.Calculator;

import javax.servlet.http.HttpServletRequest;

public class VersionTransition {

    /**
     * Saves what formulas of the current thread may ask about the request: servletURL, serverURL,
     * contextPath, serverName, serverPort, serverSchema and the view path.
     */
    public static void saveCalculatorContext(HttpServletRequest req, String viewPath) {
        if (req == null) {
            return;
        }
        String servletURL = NetworkHelper.createServletURL(req, ServerConfig.getInstance().getServletName());
        String serverURL = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort();
        Calculator.setThreadSavedParameter("servletURL", servletURL);
        Calculator.setThreadSavedParameter("serverURL", serverURL);
        Calculator.setThreadSavedParameter("contextPath", req.getContextPath());
        Calculator.setThreadSavedParameter("serverName", req.getServerName());
        Calculator.setThreadSavedParameter("serverPort", req.getServerPort());
        Calculator.setThreadSavedParameter("serverSchema", req.getScheme());
        Calculator.setThreadSavedParameter("viewPath", viewPath);
    }
}
