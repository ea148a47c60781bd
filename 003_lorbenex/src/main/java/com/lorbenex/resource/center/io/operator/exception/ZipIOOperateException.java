/*
 * Exception for failures in zip read, write and delete operations; it passes its message and cause
 * to the base class and supplies its own marker text.
 */
package com.lorbenex.resource.center.io.operator.exception;

import com.lorbenex.resource.center.io.exception.AbstractZipIOException;

public class ZipIOOperateException extends AbstractZipIOException {
    public ZipIOOperateException(String message) {
        super(message);
    }

    public ZipIOOperateException(String message, Exception e) {
        super(message, e);
    }

    public ZipIOOperateException(Exception e) {
        super(e);
    }

    /**
     * Returns the marker string for this subtype to the base class's flag hook.
     */
    @Override
    protected String flag() {
        return "[Zip IO Operate]: ";
    }
}
