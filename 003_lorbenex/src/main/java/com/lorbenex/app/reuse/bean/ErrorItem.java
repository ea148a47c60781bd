/*
 * Immutable description of one error: code, type, message and suggested solution, all fixed at
 * construction.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;

import java.io.Serializable;

public class ErrorItem implements Serializable {
    private static final long serialVersionUID = 828125589360599390L;
    private final String errorCode;
    private final ReuseRuntimeException.ErrorType errorType;
    private final String errorMessage;
    private final String solution;

    /**
     * The no-arg form gives empty strings for the text fields and a null error type, so callers of
     * getErrorType must allow for null.
     */
    public ErrorItem() {
        this.errorCode = "";
        this.errorType = null;
        this.errorMessage = "";
        this.solution = "";
    }

    /**
     * Stores the arguments as given, nulls included; nothing is checked.
     */
    public ErrorItem(String errorCode, ReuseRuntimeException.ErrorType errorType, String errorMessage, String solution) {
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.solution = solution;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ReuseRuntimeException.ErrorType getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSolution() {
        return solution;
    }
}
