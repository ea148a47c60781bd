/*
 * Abstract base for connection errors. It stores the affected connection name next to the message
 * and exposes it through getConnectionName. Subclasses supply the category and code.
 */
package com.lorbenex.app.reuse.core.exception;

public abstract class ConnectionRuntimeException extends ReuseRuntimeException{
    private static final long serialVersionUID = -8913974960529282859L;

    public String getConnectionName() {
        return connectionName;
    }

    protected String connectionName;
    public ConnectionRuntimeException(String message, String connectionName) {
        super(message);
        this.connectionName = connectionName;

    }
}
