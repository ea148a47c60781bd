/*
 * Root unchecked exception of the lineage code, so one catch covers every subtype here; it
 * forwards the message and cause to RuntimeException.
 */
package com.lorbenex.app.reuse.sql.lineage.exceptions;

public class LineageRuntimeException extends RuntimeException {
    public LineageRuntimeException(String message) {
        super(message);
    }

    public LineageRuntimeException(String message, Throwable e) {
        super(message, e);
    }
}
