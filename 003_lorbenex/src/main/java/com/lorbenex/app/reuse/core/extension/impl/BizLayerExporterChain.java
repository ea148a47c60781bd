/*
 * Exports the business layer in a fixed order: before hooks, then every inner exporter in order
 * against one shared context. The chain then reads the summary bean they filled, writes it,
 * exports apps and attachments, and finishes with the after hooks.
 */
package com.lorbenex.app.reuse.core.extension.impl;

import com.lorbenex.app.reuse.bean.BizLayerBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseExportResultBean;
import com.lorbenex.app.reuse.core.app.AppLayerExporter;
import com.lorbenex.app.reuse.core.attachment.LayerAttachmentExporter;
import com.lorbenex.app.reuse.core.base.BizLayer;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.biz.BizLayerExporter;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.extension.BizBaseExtension;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;

import java.util.Set;

public class BizLayerExporterChain extends BizBaseExtension<BizLayerExporter.BizInnerExporter> implements BizLayerExporter {

    private final BizExporterLifeCycleChain lifeCycleChain;

    public BizLayerExporterChain() {
        this.lifeCycleChain = ExtensionManager.EXPORTER_LIFE_CYCLE;
    }

    public BizLayerExporterChain(BizExporterLifeCycleChain lifeCycleChain) {
        this.lifeCycleChain = lifeCycleChain;
    }

    @Override
    public BizLayerBean export(ReuseExportContext context) throws Exception {
        lifeCycleChain.before(context);
        // An exception from a before hook or an inner exporter propagates and skips all later
        // steps, including the after hooks.
        for (BizLayerExporter.BizInnerExporter bizLayerExporter : getNodes()) {
            bizLayerExporter.export(context);
        }
        // The summary is read only after every inner exporter has run, so it includes all of their
        // changes to the context.
        BizLayerBean summary = context.getBizLayerBean();

        //兼容处理, mainId就是原有的mainContentId
        ReuseExportOptions exportOptions = context.getExportOptions();
        // Missing options or an empty MAIN_CONTENT leaves the main id alone. For example,
        // MAIN_CONTENT "abc" sets mainId to "abc" and selects the entity mapping whose id is
        // "abc".
        String mainId = exportOptions == null ? "" : exportOptions.optOption(ExportOptionsKey.DefaultExportOptions.MAIN_CONTENT, "");
        if (StringUtils.isNotEmpty(mainId)) {
            compatibleSetMainId(summary, mainId);
            summary.setMainId(mainId);
        }

        BizLayer bizLayer = context.getReusePack().getBizLayer();
        //写出业务层基本信息
        bizLayer.writeInfo(summary);
        if (!CollectionUtils.isEmpty(context.getApps())) {
            new AppLayerExporter(bizLayer, context.getApps()).export();
        }
        // Any Throwable from the attachment export is logged and recorded as a failed result, so
        // the after hooks still run and the summary is still returned.
        try {
            new LayerAttachmentExporter(bizLayer, summary).export();
        } catch (Throwable e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
            context.getResult().addExportResult(new ReuseExportResultBean(false, "biz attachment export", "biz attachment export", e.getMessage()));
        }
        lifeCycleChain.after(context);
        return summary;
    }

    /**
     * The loop does not stop at the first hit, so if several mappings share mainId the last in set
     * order wins. No match leaves the main mapping unchanged.
     */
    private static void compatibleSetMainId(BizLayerBean bizLayerBean, String mainId) {
        Set<BizLayerBean.BizEntityMapping> entityMappings = bizLayerBean.getEntityMappings();
        for (BizLayerBean.BizEntityMapping entityMapping : entityMappings) {
            if (StringUtils.equals(entityMapping.getId(), mainId)) {
                bizLayerBean.setMainEntityMapping(entityMapping);
            }
        }
    }
}
