/*
 * Plain unchecked wrapper around a cause, with no category or error code.
 */
package com.lorbenex.app.reuse.core.exception;

public class LayerExporterException extends RuntimeException {

    public LayerExporterException(Throwable t) {
        super(t);
    }
}
