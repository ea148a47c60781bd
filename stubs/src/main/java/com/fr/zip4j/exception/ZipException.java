/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.zip4j.exception;

public class ZipException extends Exception {

    private static final long serialVersionUID = 1L;

    public ZipException(String message) {
        super(message);
    }

    public ZipException(Throwable cause) {
        super(cause);
    }

    public ZipException(String message, Throwable cause) {
        super(message, cause);
    }
}
