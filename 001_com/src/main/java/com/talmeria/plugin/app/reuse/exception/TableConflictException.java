/*
 * Reports a table conflict with the raw table id as its message, not localized text, classed
 * NOT_SUPPORT with code "91100009".
 */
package com.talmeria.plugin.app.reuse.exception;

import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;

public class TableConflictException extends ReuseRuntimeException {

    private static final long serialVersionUID = 1699430440949085643L;

    public TableConflictException(String tableId) {
        super(tableId);
    }

    @Override
    public ErrorType errorType() {
        return ErrorType.NOT_SUPPORT;
    }

    @Override
    public String errorCode() {
        return "91100009";
    }
}
