/*
 * Imports one FVS template from an export package. doRead copies the exported file to its reuse
 * path in the workspace and builds a replace context around a template created from that path.
 * doWrite saves the replaced result back to the same reuse path. Both steps look up the reuse path
 * by the template's origin path, so the mapping must hold that path for each of them.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs;

import com.lorbenex.app.reuse.core.base.BizLayer;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.fr.FRReuseConstants;
import com.lorbenex.app.reuse.fr.bean.ReportletMappingBean;
import com.lorbenex.app.reuse.fr.biz.CPTInnerImporter;
import com.lorbenex.app.reuse.fr.biz.ReportletMappings;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.general.IOUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;
import com.talmeria.plugin.app.reuse.core.biz.fvs.replace.link.FVSLinkReplacer;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampStruct;
import com.talmeria.plugin.app.reuse.core.biz.fvs.utils.FVSReuseUtils;

import java.io.InputStream;

/**
 * 实际替换
 */
public class FVSInnerImporter extends CPTInnerImporter {

    public FVSInnerImporter() {
        super(new FVSLinkReplacer());
    }

    @Override
    protected ReplaceContext doRead(BizLayer.BizEntityReader entityReader, ReportletMappingBean templateInfo, BizImportContext importContext) throws Exception {
        // The mapping is taken from the import analysis, so analysis must already have stored it
        // under this key before any template is read.
        ReportletMappings reportletMapping = importContext.getAnalysis().get(FRReuseConstants.ImportAnalysisConstants.REPORTLET_MAPPING_KEY);
        String exportPath = reportletMapping.getExportPath(templateInfo.getOriginPath());
        String reusePath = reportletMapping.getReusePath(templateInfo.getOriginPath());
        // The package entry is found by the file name of the export path alone, not by the full
        // path.
        InputStream in = entityReader.read(ReuseFileUtils.getName(exportPath));
        // 写入WorkResource(待导入模板)
        WorkContext.getWorkResource().write(reusePath, IOUtils.inputStream2Bytes(in));

        // Runs after the new bytes are written and before a template is created from the same
        // path.
        DuchampIO.EDIT_CACHE.deleteCache(reusePath, "reimport");
        DuchampTemplate template = DuchampTemplate.createNeedStore(reusePath);
        ReplaceContext commContext;
        try {
            // Backend-only visit mode is on only while the context is built; the finally block
            // removes it even when building throws.
            TemplateVisitModeUtils.onlyBackend();
            commContext = FVSReuseUtils.createXmlContext(template, reusePath, ReplaceContext::new);
        } finally {
            TemplateVisitModeUtils.removeOnlyBackend();
        }
        commContext.setImportContext(importContext);
        // The struct parsed while the context was created supplies the content that replacement
        // works on.
        DuchampStruct duchampStruct = commContext.getField(DuchampStruct.KEY);
        commContext.setContent(duchampStruct.getContent());
        return commContext;
    }

    @Override
    protected void doWrite(ReplaceContext replaceContext, ReportletMappings fileMapping, ReportletMappingBean templateInfo) throws Exception {
        String reusePath = fileMapping.getReusePath(templateInfo.getOriginPath());
        DuchampTemplate duchampTemplate = (DuchampTemplate) replaceContext.getIoFile();
        FVSReuseUtils.doWrite(replaceContext, duchampTemplate, reusePath);
        // Clears the edit cache for the path again once writing is done, as was done before
        // reading.
        DuchampIO.EDIT_CACHE.deleteCache(reusePath, "import rewrite");
    }

    @Override
    public BaseEntityType<?> getKey() {
        return FVSEntityType.INSTANCE;
    }
}
