/*
 * Unchecked lineage error for analysis that is not supported, taking only a message.
 */
package com.lorbenex.app.reuse.sql.lineage.exceptions;

/**
 * 血缘分析不支持
 **/
public class LineageNotSupportException extends LineageRuntimeException {
    public LineageNotSupportException(String message) {
        super(message);
    }
}
