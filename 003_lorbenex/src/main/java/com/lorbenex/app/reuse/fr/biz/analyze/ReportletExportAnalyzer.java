/*
 * Shared export analysis for templates. A subclass builds one BizAnalysisContext from the wrapper
 * in generate, and analyse passes that same context to four analyzers in a fixed order (data,
 * static, link, plugin), storing each result in one BizExportAnalysis together with the context's
 * input file as the target. Only the data step can be skipped, depending on the export type
 * option.
 */
package com.lorbenex.app.reuse.fr.biz.analyze;

import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.biz.analyze.BizAnalyseWrapper;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalyzer;
import com.lorbenex.app.reuse.core.biz.analyze.base.PluginAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.base.StaticAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.link.LinkAnalysis;
import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.fr.biz.analyze.base.PluginAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.base.StaticAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.link.LinkAnalyzer;
import com.lorbenex.app.reuse.fr.utils.FRReuseUtils;

/**
 * 模板父基类
 */
public abstract class ReportletExportAnalyzer implements BizExportAnalyzer {

    /**
     * Runs only when the export type calls for data analysis.
     */
    private final DataAnalyzer dataAnalyzer;

    private final StaticAnalyzer staticAnalyzer;

    private final LinkAnalyzer linkAnalyzer;

    private final PluginAnalyzer pluginAnalyzer;

    public ReportletExportAnalyzer(
            DataAnalyzer dataAnalyzer,
            StaticAnalyzer staticAnalyzer,
            LinkAnalyzer linkAnalyzer,
            PluginAnalyzer pluginAnalyzer
    ) {
        this.dataAnalyzer = dataAnalyzer;
        this.staticAnalyzer = staticAnalyzer;
        this.linkAnalyzer = linkAnalyzer;
        this.pluginAnalyzer = pluginAnalyzer;
    }

    @Override
    public BizExportAnalysis analyse(BizAnalyseWrapper wrapper) throws Exception {
        // If generate throws, nothing is returned and none of the analyzers run.
        BizExportAnalysis analysis = new BizExportAnalysis();
        BizAnalysisContext context = generate(wrapper);
        analysis.setTarget(context.getIoFile());
        // Missing options give an empty export type, and an option that is absent also falls back
        // to an empty string, so needDataAnalyze never gets null.
        String dataExportType = wrapper.getOptions() != null ?
                wrapper.getOptions().
                        optOption(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE, "") :
                "";
        // When data analysis is skipped an empty DataAnalysis is stored, so the result's data part
        // is not left null by this method.
        DataAnalysis dataAnalysis = FRReuseUtils.needDataAnalyze(dataExportType) ? dataAnalyzer.analyse(context) : new DataAnalysis();
        analysis.setDataAnalysis(dataAnalysis);
        // Static, link and plugin analysis run for every export, whatever the export type.
        StaticAnalysis staticAnalysis = staticAnalyzer.analyse(context);
        analysis.setStaticAnalysis(staticAnalysis);
        LinkAnalysis linkAnalysis = linkAnalyzer.analyse(context);
        analysis.setLinkAnalysis(linkAnalysis);
        PluginAnalysis pluginAnalysis = pluginAnalyzer.analyse(context);
        analysis.setPluginAnalysis(pluginAnalysis);
        return analysis;
    }

    /**
     * Must return a context whose IOFile and node map the four analyzers can read.
     */
    protected abstract BizAnalysisContext generate(BizAnalyseWrapper wrapper) throws Exception;

    @Override
    public abstract boolean accept(BizEntity entity);

}
