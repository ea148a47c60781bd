/*
 * Process-wide registries and chains for export and import, created in field order during static
 * initialization.
 */
package com.lorbenex.app.reuse.core.extension.impl;

/**
 * 拓展点管理器
 */
public class ExtensionManager {

    /* ------------------------------ export -------------------------------- */
    public static EntityTypeManager ENTITY_TYPES = new EntityTypeManager();
    public static BizEntityConvertManager ENTITY_CONVERTS = new BizEntityConvertManager();
    public static ReuseResourceTypeManager REUSE_TYPES = new ReuseResourceTypeManager();
    public static ExportAnalyzerChain EXPORT_ANALYZER = new ExportAnalyzerChain();
    public static ExportAnalyzeLifeCycleChain EXPORT_ANALYZE_LIFE_CYCLE = new ExportAnalyzeLifeCycleChain();
    /**
     * Must be initialized before EXPORTER, whose constructor copies this reference. Placed below
     * it, the chain would hold null, and reassigning this field later does not reach the chain.
     */
    public static BizExporterLifeCycleChain EXPORTER_LIFE_CYCLE = new BizExporterLifeCycleChain();
    /* ------------------------------ 导出业务数据 --------------------------------*/
    public static BizLayerExporterChain EXPORTER = new BizLayerExporterChain();

    /* ------------------------------ import ------------------------------- */
    public static ImportAnalyzerChain IMPORT_ANALYZER = new ImportAnalyzerChain();
    /**
     * Must stay above IMPORTER for the same reason, since the importer chain's constructor copies
     * this reference.
     */
    public static BizImporterLifeCycleChain IMPORTER_LIFE_CYCLE = new BizImporterLifeCycleChain();
    public static BizLayerImporterChain IMPORTER = new BizLayerImporterChain();

}
