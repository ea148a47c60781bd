/*
 * Exception for failures with an app's example database, built from a message alone or from a
 * message plus its cause.
 */
package com.talmeria.plugin.app.reuse.example.exception;

import com.fr.intelligence.IntelligenceRuntimeException;

/**
 * Failure while opening or preparing an app's example database.
 */
public class ExampleRuntimeException extends IntelligenceRuntimeException {

    private static final long serialVersionUID = 2675031187245316690L;

    public ExampleRuntimeException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so it shows in stack traces.
     */
    public ExampleRuntimeException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
