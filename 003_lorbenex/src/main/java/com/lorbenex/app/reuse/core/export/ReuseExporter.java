/*
 * Single-method contract that runs an export from a prepared context and returns its result;
 * implementations may throw any exception.
 */
package com.lorbenex.app.reuse.core.export;

/**
 * 导出
 */
public interface ReuseExporter {

    ReuseExportResult export(ReuseExportContext context) throws Exception;
}
