/*
 * Exception with the fixed message "Not Compatible" and an AppErrorCode chosen by the caller.
 */
package com.talmeria.plugin.app.reuse.exception;

public class CompatibleException extends AppShareRuntimeException {

    private static final long serialVersionUID = 1544790262172761995L;

    public CompatibleException(AppErrorCode errorCode) {
        super("Not Compatible", errorCode);
    }
}
