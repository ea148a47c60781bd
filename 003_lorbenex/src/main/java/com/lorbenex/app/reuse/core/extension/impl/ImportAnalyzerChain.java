/*
 * For each entity reader in the pack's business layer, builds an ImportEntity and passes it to
 * every registered analyzer that accepts it, in registration order. Unlike the export analyzer
 * chain, several analyzers can handle one entity.
 */
package com.lorbenex.app.reuse.core.extension.impl;

import com.lorbenex.app.reuse.core.base.BizLayer;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.biz.analyze.BizImportAnalyzer;
import com.lorbenex.app.reuse.core.extension.BizBaseExtension;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.imported.ImportEntity;

import java.util.List;

public class ImportAnalyzerChain extends BizBaseExtension<BizImportAnalyzer> {

    public void analyse(BizImportContext context) throws Exception {
        ReusePack reusePack = context.getReusePack();
        BizLayer bizLayer = reusePack.getBizLayer();

        List<BizLayer.BizEntityReader> entityReaders = bizLayer.entityReaders();

        for (BizLayer.BizEntityReader entityReader : entityReaders) {
            // One ImportEntity is shared by all analyzers of a reader, and an exception from any
            // analyzer stops the whole pass.
            ImportEntity importEntity = new ImportEntity(context, entityReader);
            for (BizImportAnalyzer analyzer : getNodes()) {
                if (analyzer.accept(importEntity)) {
                    analyzer.analyse(importEntity);
                }
            }
        }
    }
}
