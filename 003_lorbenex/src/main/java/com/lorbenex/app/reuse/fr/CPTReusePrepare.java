/*
 * Registers the CPT entity type and its built-in exporter, export analyzer, importer and import
 * analyzer with the extension registries, but only when the WorkBook class can be loaded. The
 * WorkBook check runs first, so none of the registrations happen if that class is missing. Any
 * exception or linkage error is logged as a warning, and registration stops at the step that
 * failed.
 */
package com.lorbenex.app.reuse.fr;

import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.fr.biz.CPTInnerExporter;
import com.lorbenex.app.reuse.fr.biz.CPTInnerImporter;
import com.lorbenex.app.reuse.fr.biz.analyze.CptExportAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.CptImportAnalyzer;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;
import com.fr.main.impl.WorkBook;

/**
 * <p>
 * 初始化CPT实体类型相关功能
 *
 * @see ExtensionManager
 * CPT: com.fr.main.impl.WorkBook
 */
public class CPTReusePrepare {

    /**
     * 初始化CPT内置导入导出功能
     *
     * @see ExtensionManager
     */
    public static void prepare() {
        try {
            // Runs before every registration so that an absent WorkBook class fails here and no
            // CPT extension is registered.
            checkCPTExist();
            CPTEntityType.INSTANCE.register();
            ExtensionManager.EXPORTER.register(new CPTInnerExporter());
            ExtensionManager.EXPORT_ANALYZER.register(new CptExportAnalyzer());
            ExtensionManager.IMPORTER.register(new CPTInnerImporter());
            ExtensionManager.IMPORT_ANALYZER.register(new CptImportAnalyzer());
        } catch (Exception | LinkageError e) {
            AppReuseLogger.getLogger().warn("cpt register failed", e);
        }
    }

    private static void checkCPTExist() {
        // 引用该类，类不存在时加载失败
        Class<WorkBook> workBookClass = WorkBook.class;
    }
}
