/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/**
 * A formula that cannot be evaluated.
 */
public class UtilEvalError extends Exception {

    private static final long serialVersionUID = 1L;

    public UtilEvalError() {
    }

    public UtilEvalError(String message) {
        super(message);
    }

    public UtilEvalError(String message, Throwable cause) {
        super(message, cause);
    }
}
