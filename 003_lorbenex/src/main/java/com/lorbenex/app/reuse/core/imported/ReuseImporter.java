package com.lorbenex.app.reuse.core.imported;

/**
 * 重用导入业务流程
 */
public interface ReuseImporter {
    /**
     * 应用模板
     * @param context 上下文
     */
    BizImportResult applyTemplate(BizImportContext context) throws Exception;
}
