/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.utils;

import com.fr.general.IOUtils;
import com.fr.stable.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Request parameters and response writing. */
public class WebUtils {

    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)}");

    /** The parameter from the query/form, or else the request attribute of that name; null when absent. */
    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        if (req == null || name == null) {
            return null;
        }
        String value = req.getParameter(name);
        if (value == null) {
            Object attr = req.getAttribute(name);
            value = attr == null ? null : attr.toString();
        }
        return value;
    }

    public static boolean getHTTPRequestBoolParameter(HttpServletRequest req, String name) {
        return Boolean.parseBoolean(getHTTPRequestParameter(req, name));
    }

    /** The parameter as a number, -1 when absent or not a number. */
    public static int getHTTPRequestIntParameter(HttpServletRequest req, String name) {
        String value = getHTTPRequestParameter(req, name);
        if (StringUtils.isBlank(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The parameter as a number, the default when absent or not a number. */
    public static int getHTTPRequestIntParameter(HttpServletRequest req, String name, int defaultValue) {
        String value = getHTTPRequestParameter(req, name);
        if (StringUtils.isBlank(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** All request parameters (first value of each) by name. */
    public static Map<String, Object> createSessionIDParameterMap(HttpServletRequest req) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (req == null) {
            return map;
        }
        Enumeration<String> names = req.getParameterNames();
        while (names != null && names.hasMoreElements()) {
            String name = names.nextElement();
            map.put(name, req.getParameter(name));
        }
        return map;
    }

    public static Locale getLocale(HttpServletRequest req) {
        Locale locale = req == null ? null : req.getLocale();
        return locale == null ? Locale.getDefault() : locale;
    }

    public static String getIpAddr(HttpServletRequest req) {
        String ip = req.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            int comma = ip.indexOf(',');
            return comma > 0 ? ip.substring(0, comma).trim() : ip.trim();
        }
        ip = req.getHeader("X-Real-IP");
        if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            return ip;
        }
        return req.getRemoteAddr();
    }

    public static PrintWriter createPrintWriter(HttpServletResponse res) throws IOException {
        if (res.getCharacterEncoding() == null || "ISO-8859-1".equalsIgnoreCase(res.getCharacterEncoding())) {
            res.setCharacterEncoding("UTF-8");
        }
        return new PrintWriter(new OutputStreamWriter(res.getOutputStream(), res.getCharacterEncoding()));
    }

    public static void printAsString(HttpServletResponse res, String text) throws IOException {
        if (res.getContentType() == null) {
            res.setContentType("text/plain;charset=UTF-8");
        }
        PrintWriter writer = createPrintWriter(res);
        writer.print(text == null ? StringUtils.EMPTY : text);
        writer.flush();
    }

    /** Writes a JSONObject/JSONArray (or any value's JSON text) as application/json. */
    public static void printAsJSON(HttpServletResponse res, Object json) throws IOException {
        res.setContentType("application/json;charset=UTF-8");
        PrintWriter writer = createPrintWriter(res);
        writer.print(String.valueOf(json));
        writer.flush();
    }

    /** Sets the response content type from the resource's file name. */
    public static void setResourceContentType(String resource, HttpServletResponse res) {
        String name = resource == null ? "" : resource.toLowerCase(Locale.ROOT);
        String type;
        if (name.endsWith(".js")) {
            type = "text/javascript;charset=UTF-8";
        } else if (name.endsWith(".css")) {
            type = "text/css;charset=UTF-8";
        } else if (name.endsWith(".html") || name.endsWith(".htm")) {
            type = "text/html;charset=UTF-8";
        } else if (name.endsWith(".json")) {
            type = "application/json;charset=UTF-8";
        } else if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (name.endsWith(".gif")) {
            type = "image/gif";
        } else if (name.endsWith(".svg")) {
            type = "image/svg+xml";
        } else if (name.endsWith(".woff")) {
            type = "font/woff";
        } else if (name.endsWith(".woff2")) {
            type = "font/woff2";
        } else if (name.endsWith(".ttf")) {
            type = "font/ttf";
        } else {
            type = "application/octet-stream";
        }
        res.setContentType(type);
    }

    /**
     * Reads the page from the class path, fills each ${name} with the map's value (${sessionID}
     * without one: the session the response was made for; others left empty when the map has none)
     * and writes it as text/html.
     */
    public static void writeOutTemplate(String resourcePath, HttpServletResponse res, Map<String, ?> map) throws IOException {
        String page = IOUtils.readResourceAsString(resourcePath, "UTF-8");
        if (page == null) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND, resourcePath);
            return;
        }
        Matcher m = VAR.matcher(page);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object value = map == null ? null : map.get(m.group(1));
            if (value == null && "sessionID".equals(m.group(1))) {
                value = res.getHeader("sessionID");
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        m.appendTail(sb);
        res.setContentType("text/html;charset=UTF-8");
        PrintWriter writer = createPrintWriter(res);
        writer.print(sb);
        writer.flush();
    }
}
