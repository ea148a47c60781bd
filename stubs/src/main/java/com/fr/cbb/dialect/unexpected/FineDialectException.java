/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.unexpected;

/**
 * Unchecked failure while building SQL for a dialect.
 */
public class FineDialectException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final FineDialectErrorCode errorCode;

    public FineDialectException(FineDialectErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FineDialectException(FineDialectErrorCode errorCode, Throwable cause) {
        super(cause == null ? String.valueOf(errorCode) : cause.getMessage(), cause);
        this.errorCode = errorCode;
    }

    public static FineDialectException asException(FineDialectErrorCode errorCode, String message) {
        return new FineDialectException(errorCode, message);
    }

    public static FineDialectException asException(FineDialectErrorCode errorCode, Throwable cause) {
        return new FineDialectException(errorCode, cause);
    }

    public FineDialectErrorCode getErrorCode() {
        return errorCode;
    }
}
