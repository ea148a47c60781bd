/*
 * Static facade that forwards each call unchanged to the shared "[ZIP IO]: " logger, which adds
 * the group tag, the template path prefix and the extra copy.
 */
package com.fr.plugin.wysiwyg.io.exception;

import com.fr.general.log.MessageFormatter;

public class ZipIOLogger {

    private static final DuchampLoggerFactory.FVSLogger zipLogger = DuchampLoggerFactory.getZipIOLogger();

    public static void error(String s) {
        zipLogger.error(s);
    }

    public static void error(String s, Object... objects) {
        zipLogger.error(s, objects);
    }

    public static void error(String s, Throwable t) {
        zipLogger.error(s, t);
    }

    public static void error(Throwable t, String format, Object... objects) {
        zipLogger.error(t, format, objects);
    }

    public static void warn(String s) {
        zipLogger.warn(s);
    }

    public static void warn(String s, Object... objects) {
        zipLogger.warn(s, objects);
    }

    public static void info(String s) {
        zipLogger.info(s);
    }

    public static void info(String s, Object... objects) {
        zipLogger.info(s, objects);
    }

    public static void debug(String s, Object... objects) {
        zipLogger.debug(s, objects);
    }

    /**
     * Logs the message, then formats the raw pattern with the same arguments so the caller can
     * reuse the text; the returned text has neither the group tag nor the template path prefix.
     */
    public static String errorAndReturnMessage(String s, Object... objects) {
        error(s, objects);
        return MessageFormatter.arrayFormat(s,objects).getMessage();
    }
}
