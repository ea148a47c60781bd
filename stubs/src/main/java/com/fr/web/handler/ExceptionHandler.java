/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.handler;

import com.fr.intelligence.IntelligenceExceptionDetector;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Writes an error as the JSON answer of a request: {errorCode, errorMsg}. */
public class ExceptionHandler {

    public static void nxError(HttpServletRequest req, HttpServletResponse res, Throwable e) {
        String code = "11100000";
        String message = e == null ? null : e.getMessage();
        if (e instanceof IntelligenceExceptionDetector) {
            code = ((IntelligenceExceptionDetector) e).errorCode();
            message = ((IntelligenceExceptionDetector) e).errorReason();
        } else if (e != null && e.getClass().getSimpleName().equals("NoPrivilegeException")) {
            code = "21300000";
        }
        write(res, code, message);
    }

    public static void error(HttpServletRequest req, HttpServletResponse res, String message) {
        write(res, "11100000", message);
    }

    private static void write(HttpServletResponse res, String code, String message) {
        try {
            // an error status the caller already set (e.g. 429) is kept
            if (!res.isCommitted() && res.getStatus() < HttpServletResponse.SC_BAD_REQUEST) {
                res.setStatus("21300000".equals(code) ? HttpServletResponse.SC_FORBIDDEN : HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            WebUtils.printAsJSON(res, JSONObject.create().put("errorCode", code).put("errorMsg", message));
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
        }
    }
}
