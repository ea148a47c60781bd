/*
 * Base unchecked exception for zip IO errors. getMessage puts the subclass's flag() first, then
 * the stored message, then the cause's message. For example, flag "X", message "read" and cause
 * "EOF" give "XreadEOF".
 */
package com.lorbenex.resource.center.io.exception;

/**
 * 抽象Zip异常
 */
public abstract class AbstractZipIOException extends RuntimeException {
    private String message;
    private Exception e;

    public AbstractZipIOException(String message) {
        this.message = message;
    }

    public AbstractZipIOException(String message, Exception e) {
        super(message, e);
        this.message = message;
        this.e = e;
    }

    /**
     * The message field stays null here, so getMessage yields the flag plus the cause's message.
     */
    public AbstractZipIOException(Exception e) {
        super(e.getMessage(), e);
        this.e = e;
    }

    protected abstract String flag();

    @Override
    public String getMessage() {
        return flag() + (message == null ? "" : message) + (e == null ? "" : e.getMessage());
    }

    @Override
    public String toString() {
        return getMessage();
    }

    /**
     * Every subclass reports 567 unless it overrides this method.
     */
    public int errorCode() {
        return 567;
    }
}
