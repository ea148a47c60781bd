/*
 * Imports a reuse package in two steps over one shared BizImportContext: the analyzer chain first
 * fills in the context's analysis, then the business-layer importer applies the package and
 * returns its result.
 */
package com.lorbenex.app.reuse.engine.imported;

import com.lorbenex.app.reuse.core.biz.BizLayerImporter;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.extension.impl.ImportAnalyzerChain;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.imported.BizImportResult;
import com.lorbenex.app.reuse.core.imported.ReuseImporter;

/**
 * 默认复用包导入：先分析包内实体（得出导入后的路径映射），再由业务层导入链写入工作空间
 */
public class ReuseImporterImpl implements ReuseImporter {

    private final ImportAnalyzerChain importAnalyzer;

    private final BizLayerImporter bizLayerImporter;

    public ReuseImporterImpl() {
        // Wires the analyzer chain and importer registered in ExtensionManager; the second
        // constructor lets callers pass their own.
        this(ExtensionManager.IMPORT_ANALYZER, ExtensionManager.IMPORTER);
    }

    public ReuseImporterImpl(ImportAnalyzerChain importAnalyzer, BizLayerImporter bizLayerImporter) {
        this.importAnalyzer = importAnalyzer;
        this.bizLayerImporter = bizLayerImporter;
    }

    @Override
    public BizImportResult applyTemplate(BizImportContext context) throws Exception {
        // The importers read what the analyzers put into context.getAnalysis().
        importAnalyzer.analyse(context);
        return bizLayerImporter.apply(context);
    }
}
