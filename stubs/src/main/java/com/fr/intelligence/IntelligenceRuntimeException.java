/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelligence;

/**
 * Unchecked host exception with an error code (subclasses give their own); its reason is the message.
 */
public abstract class IntelligenceRuntimeException extends RuntimeException implements IntelligenceExceptionDetector {

    private static final long serialVersionUID = 1L;

    public IntelligenceRuntimeException() {
        super();
    }

    public IntelligenceRuntimeException(String message) {
        super(message);
    }

    public IntelligenceRuntimeException(Throwable cause) {
        super(cause);
    }

    public IntelligenceRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The error code; subclasses name their own, the general failure is "500".
     */
    @Override
    public String errorCode() {
        return "500";
    }

    @Override
    public String errorReason() {
        return getMessage();
    }
}
