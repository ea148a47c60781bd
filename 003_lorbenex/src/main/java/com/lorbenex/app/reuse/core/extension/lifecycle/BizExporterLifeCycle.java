package com.lorbenex.app.reuse.core.extension.lifecycle;

import com.lorbenex.app.reuse.core.export.ReuseExportContext;

/**
 * 业务导出流程
 */
public interface BizExporterLifeCycle extends LifeCycle<ReuseExportContext> {
}
