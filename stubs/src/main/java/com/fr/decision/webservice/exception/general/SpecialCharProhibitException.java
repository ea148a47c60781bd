/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.exception.general;

/**
 * A path or name holds characters that are not allowed (such as a ".." segment).
 */
public class SpecialCharProhibitException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SpecialCharProhibitException() {
        super("special characters are not allowed");
    }

    public SpecialCharProhibitException(String message) {
        super(message);
    }
}
