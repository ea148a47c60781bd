/*
 * Base unchecked exception whose message is built on demand from a prefix supplied by the
 * subclass, an optional text and an optional cause's message.
 */
package com.fr.plugin.wysiwyg.io.exception;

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

    public AbstractZipIOException(Exception e) {
        super(e.getMessage(), e);
        this.e = e;
    }

    protected abstract String flag();

    @Override
    public String getMessage() {
        // The parts are joined with no separator, so flag "A", message "b" and cause message "c"
        // give "Abc"; a missing message or cause adds nothing.
        return flag() + (message == null ? "" : message) + (e == null ? "" : e.getMessage());
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
