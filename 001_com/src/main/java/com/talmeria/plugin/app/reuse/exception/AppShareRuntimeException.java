/*
 * Runtime exception tagged with an AppErrorCode, whose key prefixes the lines written by
 * writeErrorLog.
 */
package com.talmeria.plugin.app.reuse.exception;

import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;

public class AppShareRuntimeException extends IntelligenceRuntimeException {

    private static final long serialVersionUID = -7564223464068827595L;
    /**
     * Must be non-null: errorCode(), format and writeErrorLog all dereference it.
     */
    private final AppErrorCode errorCode;

    public AppShareRuntimeException(String message, AppErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public AppShareRuntimeException(Throwable throwable, AppErrorCode errorCode) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public AppShareRuntimeException(String message, Throwable throwable, AppErrorCode errorCode) {
        super(message, throwable);
        this.errorCode = errorCode;
    }

    public String errorCode() {
        return this.errorCode.getErrorKey();
    }

    public void writeErrorLog() {
        // When there is a cause, it is logged as the throwable, and its message goes in as an
        // extra argument after the formatted text.
        if (getCause() != null) {
            get().error(getCause(), format(getMessage()), getCause().getMessage());
        } else {
            get().error(format(getMessage()));
        }
    }

    private String format(String content) {
        // For example, TABLE_EXIST with the message "t1" gives "[APP-REUSE-Table_Exist] t1".
        return String.format("[APP-REUSE-%s] %s", errorCode(), content);
    }

    private FineLoggerProvider get() {
        return FineLoggerFactory.getLogger();
    }


}
