/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.invoke;

/**
 * A reflective call failed.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }
}
