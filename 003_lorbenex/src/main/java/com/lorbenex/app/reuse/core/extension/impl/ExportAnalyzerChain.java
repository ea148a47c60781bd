/*
 * Returns the analysis of the first registered analyzer that accepts the wrapper's entity, so
 * registration order decides between analyzers that overlap. If no analyzer accepts it, a new
 * empty BizExportAnalysis is returned.
 */
package com.lorbenex.app.reuse.core.extension.impl;

import com.lorbenex.app.reuse.core.biz.analyze.BizAnalyseWrapper;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalyzer;
import com.lorbenex.app.reuse.core.extension.BizBaseExtension;

import org.jetbrains.annotations.NotNull;

public class ExportAnalyzerChain extends BizBaseExtension<BizExportAnalyzer> {

    @NotNull
    public BizExportAnalysis analyse(BizAnalyseWrapper wrapper) throws Exception {
        for (BizExportAnalyzer analyzer : getNodes()) {
            if (analyzer.accept(wrapper.getEntity())) {
                return analyzer.analyse(wrapper);
            }
        }
        return new BizExportAnalysis();
    }
}
