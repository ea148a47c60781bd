/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.unexpected;

/**
 * Checked failure while talking to the database.
 */
public class FineDialectExecuteException extends Exception {

    private static final long serialVersionUID = 1L;

    private final FineDialectExecuteErrorCode errorCode;

    public FineDialectExecuteException(FineDialectExecuteErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FineDialectExecuteException(FineDialectExecuteErrorCode errorCode, Throwable cause) {
        super(errorCode + ": " + (cause == null ? "" : cause.getMessage()), cause);
        this.errorCode = errorCode;
    }

    public static FineDialectExecuteException asException(FineDialectExecuteErrorCode errorCode, Throwable cause) {
        return new FineDialectExecuteException(errorCode, cause);
    }

    public static FineDialectExecuteException asException(FineDialectExecuteErrorCode errorCode, String message) {
        return new FineDialectExecuteException(errorCode, message);
    }

    public FineDialectExecuteErrorCode getErrorCode() {
        return errorCode;
    }
}
