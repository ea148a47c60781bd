/*
 * Calls export-analysis lifecycle hooks in registration order, invoking before or after only on
 * hooks whose accept is true for the context. accept is evaluated again for each phase, and a hook
 * that throws stops the remaining hooks of that phase.
 */
package com.lorbenex.app.reuse.core.extension.impl;

import com.lorbenex.app.reuse.core.analyze.AnalyzeContext;
import com.lorbenex.app.reuse.core.extension.BaseExtension;
import com.lorbenex.app.reuse.core.extension.lifecycle.ExportAnalyzeLifeCycle;

public class ExportAnalyzeLifeCycleChain extends BaseExtension<ExportAnalyzeLifeCycle> {

    public void before(AnalyzeContext analyzeContext) {
        getNodes().stream()
                .filter(lifecycle -> lifecycle.accept(analyzeContext))
                .forEach(exportAnalyzeLifeCycle -> exportAnalyzeLifeCycle.before(analyzeContext));
    }

    public void after(AnalyzeContext analyzeContext) {
        getNodes().stream()
                .filter(lifecycle -> lifecycle.accept(analyzeContext))
                .forEach(exportAnalyzeLifeCycle -> exportAnalyzeLifeCycle.after(analyzeContext));

    }

}
