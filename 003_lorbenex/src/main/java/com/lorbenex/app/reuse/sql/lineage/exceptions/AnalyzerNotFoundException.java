/*
 * Unchecked LineageRuntimeException subtype for when no matching analyzer exists; both
 * constructors just forward the message and optional cause.
 */
package com.lorbenex.app.reuse.sql.lineage.exceptions;

/**
 * 没有找到对应的解析器实现
 **/
public class AnalyzerNotFoundException extends LineageRuntimeException {

    public AnalyzerNotFoundException(String message) {
        super(message);
    }

    public AnalyzerNotFoundException(String message, Throwable e) {
        super(message, e);
    }
}
