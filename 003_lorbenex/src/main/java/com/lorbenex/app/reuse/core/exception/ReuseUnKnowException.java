/*
 * Fallback type for failures that are not ReuseRuntimeException; fromException and
 * AggregationException.addSubException wrap them in it. The category is USE_ERROR and the code is
 * 91299999.
 */
package com.lorbenex.app.reuse.core.exception;

public class ReuseUnKnowException extends ReuseRuntimeException {
    private static final long serialVersionUID = -5219251628882985406L;

    public ReuseUnKnowException() {
        // Fixed text used when no message or cause is supplied.
        super("UnKnow Exception");
    }

    public ReuseUnKnowException(String message) {
        super(message);
    }

    public ReuseUnKnowException(Exception e) {
        super(e);
    }

    /**
     * 异常分类
     */

    @Override
    public ErrorType errorType() {
        return ErrorType.USE_ERROR;
    }
    /**
     * 定义异常错误的代码
     */
    @Override
    public String errorCode() {
        return "91299999";
    }
}
