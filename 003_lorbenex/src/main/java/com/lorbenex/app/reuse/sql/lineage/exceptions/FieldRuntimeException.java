/*
 * Unchecked LineageRuntimeException subtype for field-level failures; it passes the message and
 * optional cause unchanged to the parent.
 */
package com.lorbenex.app.reuse.sql.lineage.exceptions;

public class FieldRuntimeException extends LineageRuntimeException{

    public FieldRuntimeException(String message) {
        super(message);
    }

    public FieldRuntimeException(String message, Throwable e) {
        super(message, e);
    }

}
