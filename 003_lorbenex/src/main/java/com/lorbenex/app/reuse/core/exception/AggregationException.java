/*
 * Gathers several ReuseRuntimeException failures into one exception so they can be thrown
 * together. Callers either pass a whole list or add failures one at a time through
 * addSubException, which wraps any other exception type. Its category is always SYSTEM_TIP and its
 * error code is empty.
 */
package com.lorbenex.app.reuse.core.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合异常
 * 用于把多个子异常集合
 */
public class AggregationException extends ReuseRuntimeException {
    private static final long serialVersionUID = -1307713346263994758L;
    protected List<ReuseRuntimeException> subExceptions = new ArrayList<>();

    public AggregationException() {
        super();
    }


    /**
     * The given list itself is stored, not a copy, so later addSubException calls write into the
     * caller's list.
     */
    public AggregationException(List<ReuseRuntimeException> exceptions) {
        this.subExceptions = exceptions;
    }

    @Override
    public ErrorType errorType() {
        return ErrorType.SYSTEM_TIP;
    }

    @Override
    public String errorCode() {
        return "";
    }

    public List<ReuseRuntimeException> getSubExceptions() {
        return subExceptions;
    }

    /**
     * Non-reuse exceptions are wrapped in ReuseUnKnowException, so the list holds only
     * ReuseRuntimeException.
     */
    public void addSubException(Exception e) {
        if (e instanceof ReuseRuntimeException) {
            subExceptions.add((ReuseRuntimeException)e);
        } else {
            subExceptions.add(new ReuseUnKnowException(e));
        }
    }

    @Override
    public String getMessage() {
        // With no sub-exceptions the message is empty. Otherwise only the first entry's message is
        // shown: after adding A then B, getMessage returns A's message.
        return subExceptions.isEmpty() ? "" : subExceptions.get(0).getMessage();
    }

    /**
     * @param subExceptions the sub exceptions
     */
    public void setSubExceptions(List<ReuseRuntimeException> subExceptions) {
        this.subExceptions = subExceptions;
    }
}
