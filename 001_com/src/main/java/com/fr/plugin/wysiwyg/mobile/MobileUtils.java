/*
 * Decides from a request's User-Agent header whether it comes from a mobile device, and whether
 * the mobile layout should be served.
 */
package com.fr.plugin.wysiwyg.mobile;

import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

public class MobileUtils {
    public static boolean isMobile(HttpServletRequest req) {
        String iPhoneAgent = "iPhone";
        String iPadAgent = "iPad";
        String android = "android";
        String windowsPhone = "windows phone";
        String xiaoMi = "xiaomi";
        String openHarmony = "OpenHarmony";
        String[] mobileArray = {iPhoneAgent, iPadAgent, android, windowsPhone, xiaoMi, openHarmony};
        return isSpecificDevice(req, mobileArray);
    }

    public static boolean isMobileDisplay(HttpServletRequest req) {
        Boolean forceWeb = WebUtils.getHTTPRequestBoolParameter(req, "force_web");
        Boolean isH5 = StringUtils.equals("h5", WebUtils.getHTTPRequestParameter(req, "op"));
        // For example, a desktop browser that sends op=h5 still gets the mobile display, unless
        // force_web is true, which overrides both checks.
        return (isMobile(req) || isH5) && !forceWeb;
    }

    /**
     * Both tests ignore case. The header must contain "MOBILE" and also one listed token. A header
     * with Android and Mobile passes. A null header, or one naming iPad but lacking Mobile,
     * returns false.
     */
    private static boolean isSpecificDevice(HttpServletRequest req, String[] mobileArray) {
        String userAgent = req.getHeader("user-agent");
        if (userAgent != null && userAgent.toUpperCase().contains("MOBILE")) {
            for (String mobile : mobileArray) {
                if (userAgent.toUpperCase().contains(mobile.toUpperCase())) {
                    return true;
                }
            }
        }
        return false;
    }
}
