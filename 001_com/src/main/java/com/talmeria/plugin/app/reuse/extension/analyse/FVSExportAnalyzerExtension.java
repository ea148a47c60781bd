/*
 * Runs the inherited FVS export analysis and then the shared afterAnalyse pass from the CPT
 * extension, which adds the collected connection names to the same result.
 */
package com.talmeria.plugin.app.reuse.extension.analyse;

import com.lorbenex.app.reuse.core.biz.analyze.BizAnalyseWrapper;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.FVSExportAnalyzer;

public class FVSExportAnalyzerExtension extends FVSExportAnalyzer {
    @Override
    public BizExportAnalysis analyse(BizAnalyseWrapper args) throws Exception {
        BizExportAnalysis analysis = super.analyse(args);
        CPTExportAnalyzerExtension.afterAnalyse(analysis);
        return analysis;
    }
}
