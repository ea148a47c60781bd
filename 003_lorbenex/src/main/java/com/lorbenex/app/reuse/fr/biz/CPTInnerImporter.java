/*
 * Imports CPT entities from a reuse pack into the workspace. The apply method walks the biz
 * layer's entity readers and handles each one whose type resolves to the CPT type and that carries
 * a ReportletMappingBean. For each, it checks the target path taken from the ReportletMappings in
 * the import analysis, reads and parses the template into a ReplaceContext, runs the link
 * replacer, and writes the rewritten text to that path. A failure deletes the target and rethrows,
 * which ends the import, and the main entity's target path becomes the result's main content.
 */
package com.lorbenex.app.reuse.fr.biz;

import com.lorbenex.app.reuse.bean.BizLayerBean;
import com.lorbenex.app.reuse.core.base.BizLayer;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.biz.BizLayerImporter;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.imported.BizImportResult;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.fr.FRReuseConstants;
import com.lorbenex.app.reuse.fr.bean.ForkIdMappingBean;
import com.lorbenex.app.reuse.fr.bean.ReportletMappingBean;
import com.lorbenex.app.reuse.fr.biz.replace.CPTLinkReplacer;
import com.lorbenex.app.reuse.fr.biz.replace.LinkReplacer;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.entity.CPTEntityType;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeParser;
import com.lorbenex.app.reuse.fr.utils.FRReuseUtils;
import com.lorbenex.app.reuse.io.SafeImportIO;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.general.IOUtils;
import com.fr.main.impl.WorkBook;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CPTInnerImporter implements BizLayerImporter.BizInnerImporter {

    /**
     * One parser instance serves every entity this importer reads.
     */
    private final XmlTreeParser xmlTreeParser = new XmlTreeParser();

    private final LinkReplacer linkReplacer;

    public CPTInnerImporter() {
        this.linkReplacer = new CPTLinkReplacer();
    }

    /**
     * Lets a caller supply a different LinkReplacer; the no-argument constructor uses
     * CPTLinkReplacer.
     */
    public CPTInnerImporter(LinkReplacer linkReplacer) {
        this.linkReplacer = linkReplacer;
    }

    @Override
    public void apply(BizImportContext importContext) throws Exception {
        ReusePack reusePack = importContext.getReusePack();
        BizLayer bizLayer = reusePack.getBizLayer();
        BizLayerBean bizLayerBean = bizLayer.getInfo();
        // A pack whose biz layer has no info bean is rejected before any entity is processed.
        if (bizLayerBean == null) {
            throw new IllegalStateException("biz layer is null");
        }

        ReportletMappings reportletMappings = importContext.getAnalysis().get(
                FRReuseConstants.ImportAnalysisConstants.REPORTLET_MAPPING_KEY);
        List<BizLayer.BizEntityReader> entityReaders = bizLayer.entityReaders();
        for (BizLayer.BizEntityReader entityReader : entityReaders) {
            // Compared by reference, so an entity matches only when matchType returns the very
            // object that getKey returns.
            if (ExtensionManager.ENTITY_TYPES.matchType(entityReader.getType()) == getKey()) {
                ReportletMappingBean reportletMappingBean = entityReader.getDetail(ReportletMappingBean.TYPE);
                if (reportletMappingBean == null) {
                    // 没有映射信息则跳过
                    AppReuseLogger.getLogger().warn("entity id {} not have mapping", entityReader.getId());
                    continue;
                }
                // The path check runs outside the try, so a rejected path throws without any
                // rollback deletion.
                invalidCheck(reportletMappings, reportletMappingBean);
                try {
                    ReplaceContext replaceContext = doRead(entityReader, reportletMappingBean, importContext);
                    // The fork id mapping is added before replacing so the link replacer can read
                    // it under ForkIdMappingBean.KEY.
                    replaceContext.addField(ForkIdMappingBean.KEY, entityReader.getDetail(ForkIdMappingBean.TYPE));
                    doReplace(replaceContext);
                    doWrite(replaceContext, reportletMappings, reportletMappingBean);
                } catch (Exception e) {
                    // Rollback and rethrow stop the loop at the first failed entity; files written
                    // for earlier entities are left in place.
                    doRollback(e, reportletMappingBean, importContext);
                    throw e;
                }
                // Reached only after a successful write, so the main content is set only for an
                // entity that was actually imported.
                if (isMainEntity(entityReader, bizLayerBean)) {
                    String originPath = reportletMappingBean.getOriginPath();
                    String reusePath = reportletMappings.getReusePath(originPath);
                    BizImportResult result = importContext.getResult();
                    result.setMainContent(reusePath);
                }
            }
        }

    }

    /**
     * An entity is main if it matches either the legacy main entity mapping id or the layer's main
     * id.
     */
    private static boolean isMainEntity(BizLayer.BizEntityReader entityReader,
                                        BizLayerBean bizLayerBean) {
        return isMainEntityV1(entityReader, bizLayerBean)
                || StringUtils.equals(bizLayerBean.getMainId(), entityReader.getId());

    }

    /**
     * 旧逻辑：entityId = BizEntityMapping.getId
     * 新逻辑见 BizLayerBean#getMainId
     */
    private static boolean isMainEntityV1(BizLayer.BizEntityReader entityReader,
                                          BizLayerBean bizLayerBean) {
        return StringUtils.equals(bizLayerBean.getMainEntityMapping().getId(),
                entityReader.getId());
    }

    /**
     * Resolves the target path for the bean's origin path and passes it to checkInvalidPath, which
     * throws for a rejected path.
     */
    protected void invalidCheck(ReportletMappings fileMapping, ReportletMappingBean mappingBean) {
        String originPath = mappingBean.getOriginPath();
        String current = fileMapping.getReusePath(originPath);
        ReuseFileUtils.checkInvalidPath(current);
    }

    /**
     * Deletes whatever sits at the failed entity's target path; an error during the delete is
     * logged and swallowed so the caller can rethrow the original exception.
     */
    protected void doRollback(Exception e, ReportletMappingBean mappingBean, BizImportContext importContext) {
        try {
            ReportletMappings reportletMapping = importContext.getAnalysis()
                    .get(FRReuseConstants.ImportAnalysisConstants.REPORTLET_MAPPING_KEY);
            String reusePath = reportletMapping.getReusePath(mappingBean.getOriginPath());
            WorkContext.getWorkResource().delete(reusePath);
        } catch (Exception currentEx) {
            AppReuseLogger.getLogger().error("import rollback failed", e);
        }
    }

    protected ReplaceContext doRead(BizLayer.BizEntityReader entityReader, ReportletMappingBean mappingBean,
                                    BizImportContext importContext) throws Exception {
        // Reads by the last name segment of the export path, matching the name under which the
        // exporter wrote the file.
        InputStream in = entityReader.read(ReuseFileUtils.getName(mappingBean.getExportPath()));
        byte[] bytes = IOUtils.inputStream2Bytes(in);
        // The bytes are parsed into a new WorkBook and XML tree, and are also kept as UTF-8 text,
        // which the replacer edits and doWrite saves.
        ReplaceContext context = FRReuseUtils.createXmlContext(new WorkBook(), bytes, xmlTreeParser, ReplaceContext::new);
        context.setImportContext(importContext);
        context.setContent(new String(bytes, StandardCharsets.UTF_8));
        return context;
    }

    protected void doWrite(ReplaceContext replaceContext, ReportletMappings fileMapping,
                           ReportletMappingBean mappingBean) throws Exception {
        String originPath = mappingBean.getOriginPath();
        String current = fileMapping.getReusePath(originPath);
        // Writes the replaced text as UTF-8 through SafeImportIO at the target path mapped from
        // the origin path.
        SafeImportIO.write(current, replaceContext.getContent().getBytes(StandardCharsets.UTF_8));
    }

    protected void doReplace(ReplaceContext replaceContext) {
        linkReplacer.replace(replaceContext);
    }

    @Override
    public BaseEntityType<?> getKey() {
        return CPTEntityType.INSTANCE;
    }

}
