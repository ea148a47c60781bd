/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/**
 * A formula text that cannot be read.
 */
public class InterpreterError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InterpreterError(String message) {
        super(message);
    }

    public InterpreterError(String message, Throwable cause) {
        super(message, cause);
    }
}
