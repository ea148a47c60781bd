/*
 * Unchecked LineageRuntimeException subtype for a missing field; its two constructors only forward
 * the message and optional cause.
 */
package com.lorbenex.app.reuse.sql.lineage.exceptions;

public class FieldNotFoundException extends LineageRuntimeException {

    public FieldNotFoundException(String message) {
        super(message);
    }

    public FieldNotFoundException(String message, Throwable e) {
        super(message, e);
    }
}
