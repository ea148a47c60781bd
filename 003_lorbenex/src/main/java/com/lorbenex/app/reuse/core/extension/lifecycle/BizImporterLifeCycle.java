package com.lorbenex.app.reuse.core.extension.lifecycle;

import com.lorbenex.app.reuse.core.imported.BizImportContext;

/**
 * 业务组件导入扩展
 */
public interface BizImporterLifeCycle extends LifeCycle<BizImportContext> {
}
