/*
 * Runs the inherited FRM export analysis and then the shared afterAnalyse pass from the CPT
 * extension, so the result also carries the collected connection names.
 */
package com.talmeria.plugin.app.reuse.extension.analyse;

import com.lorbenex.app.reuse.core.biz.analyze.BizAnalyseWrapper;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.fr.frm.biz.analyze.FrmExportAnalyzer;

public class FRMExportAnalyzerExtension extends FrmExportAnalyzer {
    @Override
    public BizExportAnalysis analyse(BizAnalyseWrapper args) throws Exception {
        BizExportAnalysis analysis = super.analyse(args);
        CPTExportAnalyzerExtension.afterAnalyse(analysis);

        return analysis;
    }
}
