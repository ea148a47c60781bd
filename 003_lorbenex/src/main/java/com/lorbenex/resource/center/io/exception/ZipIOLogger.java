/*
 * Static facade that sends zip IO logging to the provider from AppReuseLogger. The provider is
 * fetched once in the static initializer and shared by every method. errorAndReturnMessage both
 * logs and returns the formatted text, so a caller can reuse that text.
 */
package com.lorbenex.resource.center.io.exception;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.general.log.MessageFormatter;
import com.fr.log.FineLoggerProvider;

public class ZipIOLogger {

    private static final FineLoggerProvider zipLogger;

    static {
        // Resolved once when the class loads; later calls reuse this provider.
        zipLogger = AppReuseLogger.getLogger();
    }


    public static void error(String format) {
        zipLogger.error(format);
    }

    public static void error(String format, Object... arg) {
        zipLogger.error(format, arg);
    }

    /**
     * Java selects this overload over the varargs one when a single Throwable is passed, so the
     * throwable goes to the provider's throwable form.
     */
    public static void error(String format, Throwable t) {
        zipLogger.error(format, t);
    }

    public static void warn(String format) {
        zipLogger.warn(format);
    }

    public static void warn(String format, Object... arg) {
        zipLogger.warn(format, arg);
    }

    public static void info(String format) {
        zipLogger.info(format);
    }

    public static void info(String format, Object... arg) {
        zipLogger.info(format, arg);
    }

    public static void debug(String format, Object... arg) {
        zipLogger.debug(format, arg);
    }

    public static String errorAndReturnMessage(String format, Object... arg) {
        error(format, arg);
        // Builds the returned text from the same format and arguments that were just logged.
        return MessageFormatter.arrayFormat(format, arg).getMessage();
    }
}
