/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.util;

import com.fr.web.core.gzip.GZIPResponseWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helpers for writing responses.
 */
public class OutletUtils {

    private OutletUtils() {
    }

    /**
     * A gzip-compressing wrapper of the response when the client accepts gzip, else null.
     */
    public static GZIPResponseWrapper initGzipResponseWrapper(HttpServletRequest req, HttpServletResponse res) {
        String accept = req == null ? null : req.getHeader("Accept-Encoding");
        if (accept == null || !accept.toLowerCase(java.util.Locale.ROOT).contains("gzip")) {
            return null;
        }
        return new GZIPResponseWrapper(res);
    }
}
