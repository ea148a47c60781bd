/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web;

import javax.servlet.http.HttpServletRequest;
import java.util.Locale;

/** The browser of a request (from its User-Agent) and the terminal the page is shown on. */
public class Browser {

    private final String name;
    private final boolean mobile;
    private String terminal;

    private Browser(String name, boolean mobile) {
        this.name = name;
        this.mobile = mobile;
        this.terminal = mobile ? "H5" : "PC";
    }

    public static Browser resolve(HttpServletRequest req) {
        String agent = req == null ? null : req.getHeader("User-Agent");
        String ua = agent == null ? "" : agent.toLowerCase(Locale.ROOT);
        String name;
        if (ua.contains("edg/")) {
            name = "Edge";
        } else if (ua.contains("chrome/")) {
            name = "Chrome";
        } else if (ua.contains("firefox/")) {
            name = "Firefox";
        } else if (ua.contains("safari/")) {
            name = "Safari";
        } else if (ua.contains("msie") || ua.contains("trident/")) {
            name = "IE";
        } else {
            name = "Unknown";
        }
        boolean mobile = ua.contains("mobile") || ua.contains("android") || ua.contains("iphone") || ua.contains("ipad");
        return new Browser(name, mobile);
    }

    public String getName() {
        return name;
    }

    public boolean isMobile() {
        return mobile;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /** The file name as a download header carries it: UTF-8, percent-encoded, spaces as %20. */
    public String getEncodedFileName4Download(String fileName) {
        try {
            return java.net.URLEncoder.encode(fileName == null ? "" : fileName, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return name + "/" + terminal;
    }
}
