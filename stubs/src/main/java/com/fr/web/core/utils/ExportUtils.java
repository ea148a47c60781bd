/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core.utils;

import javax.servlet.http.HttpServletResponse;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Response headers of exports. */
public class ExportUtils {

    /** Drops whatever was buffered for the answer so far. */
    public static void resetContent(HttpServletResponse res) {
        if (!res.isCommitted()) {
            res.resetBuffer();
        }
    }

    /** Answers with an image file of the name and extension, as an attachment. */
    public static void setImageContext(HttpServletResponse res, String fileName, String extension) {
        res.setContentType("image/" + ("jpg".equalsIgnoreCase(extension) ? "jpeg" : extension.toLowerCase()));
        res.setHeader("Content-Disposition", "attachment; filename=\"" + encode(fileName) + "." + extension + "\"");
    }

    private static String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }
}
