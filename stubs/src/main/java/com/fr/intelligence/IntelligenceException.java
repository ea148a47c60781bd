/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelligence;

/** Checked host exception with an error code given by each subclass; its reason is the message. */
public abstract class IntelligenceException extends Exception {

    public IntelligenceException() {
        super();
    }

    public IntelligenceException(String message) {
        super(message);
    }

    public IntelligenceException(String message, Throwable cause) {
        super(message, cause);
    }

    public abstract String errorCode();
}
