/*
 * Unchecked exception built only from a cause, so its message is that cause's toString.
 */
package com.lorbenex.app.reuse.core.data.exception;

public class DataExportRuntimeException extends RuntimeException {
    public DataExportRuntimeException(Throwable cause) {
        super(cause);
    }
}
