/*
 * Handles FVS templates. doRead reads the file and writes the same bytes back, clears the file's
 * edit cache, and builds a DuchampTemplate. It then parses that template into an
 * AppLinkReplaceContext under backend-only visit mode and takes the text to edit from the
 * DuchampStruct held by the context. doWrite saves through FVSReuseUtils using the template held
 * by the context, then clears the cache unless the file is being edited.
 */
package com.fr.plugin.app.reuse.rightclick.link.replace;

import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.biz.ReportletMappings;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.fr.plugin.app.reuse.utils.AppShareDesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;
import com.talmeria.plugin.app.reuse.core.biz.fvs.replace.link.FVSLinkReplacer;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampStruct;
import com.talmeria.plugin.app.reuse.core.biz.fvs.utils.FVSReuseUtils;
import com.talmeria.plugin.app.reuse.core.biz.link.AppLinkReplaceContext;

public class FVSLinkInnerReplacer extends CPTLinkInnerReplacer {

    public FVSLinkInnerReplacer() {
        super(new FVSLinkReplacer());
    }

    @Override
    protected ReplaceContext doRead(String file, ReportletMappings reportletMappings) throws Exception {
        byte[] bytets = WorkContext.getWorkResource().readFully(file);
        WorkContext.getWorkResource().write(file, bytets);

        // The cache is cleared before the template is created, so the template is built from the
        // file as it is stored now.
        DuchampIO.EDIT_CACHE.deleteCache(file, "replace");
        DuchampTemplate template = DuchampTemplate.createNeedStore(file);
        AppLinkReplaceContext commContext;
        try {
            // The backend-only mode is switched off in the finally block, so it does not stay on
            // if parsing throws.
            TemplateVisitModeUtils.onlyBackend();
            // 解析到上下文
            commContext = FVSReuseUtils.createXmlContext(template, file, () -> new AppLinkReplaceContext(reportletMappings));
        } finally {
            TemplateVisitModeUtils.removeOnlyBackend();
        }
        // The replacer edits the DuchampStruct text, so the content must be taken from it before
        // the context is returned.
        DuchampStruct duchampStruct = commContext.getField(DuchampStruct.KEY);
        commContext.setContent(duchampStruct.getContent());
        return commContext;
    }

    @Override
    protected void doWrite(ReplaceContext replaceContext, String targetPath) throws Exception {
        // The cast requires the context to come from this class's doRead, whose IO file is a
        // DuchampTemplate. Any other context would throw a ClassCastException.
        DuchampTemplate duchampTemplate = (DuchampTemplate) replaceContext.getIoFile();
        FVSReuseUtils.doWrite(replaceContext, duchampTemplate, targetPath);
        AppShareDesignerUtils.deleteCacheIfNotEdit(targetPath, "replace rewrite");
    }

    @Override
    public BaseEntityType<?> getKey() {
        return FVSEntityType.INSTANCE;
    }
}
