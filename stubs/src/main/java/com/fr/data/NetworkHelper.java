/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;

import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NetworkHelper {

    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        return WebUtils.getHTTPRequestParameter(req, name);
    }

    /** The login token of the Authorization header ("Bearer xxx"), or null. */
    public static String getTokenFromHeader(HttpServletRequest req) {
        String header = req.getHeader("Authorization");
        if (StringUtils.isEmpty(header)) {
            return null;
        }
        return header.startsWith("Bearer ") ? header.substring("Bearer ".length()).trim() : header.trim();
    }

    /** The file name an export asks for (parameter "filename"), URL-decoded. */
    public static String getHTTPRequestFileNameParameter(HttpServletRequest req) {
        String name = getHTTPRequestParameter(req, "filename");
        if (name == null) {
            return null;
        }
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return name;
        }
    }

    /** No caching of the answer. */
    public static void setCacheSettings(HttpServletResponse res) {
        res.setHeader("Pragma", "No-cache");
        res.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        res.setDateHeader("Expires", -10);
    }

    /** The URL of the servlet: context path plus "/" plus the servlet name. */
    public static String createServletURL(HttpServletRequest req, String servletName) {
        String context = req.getContextPath() == null ? "" : req.getContextPath();
        return StringUtils.isEmpty(servletName) ? context : context + "/" + servletName;
    }
}
