/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandlerUtils {

    /** A hint for solving the failure; the stand-in knows none, so the text is empty. */
    public static String findSolution(HttpServletRequest req, Throwable throwable) {
        return "";
    }

    /** The throwable's stack trace, after the prefix. */
    public static String createThrowableMessage(Throwable throwable, String prefix) {
        if (throwable == null) {
            return prefix == null ? "" : prefix;
        }
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return (prefix == null ? "" : prefix) + sw;
    }
}
