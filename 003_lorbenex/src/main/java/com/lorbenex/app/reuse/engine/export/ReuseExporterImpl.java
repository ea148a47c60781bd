/*
 * Packs a reuse export. The business layer is exported first and stored in the context. The pack's
 * info and cover are then written, and the pack is turned into bytes and saved under the
 * workspace's temporary reuse directory. The returned result is the context's own result object,
 * given the pack file path and marked successful only when every step finishes.
 */
package com.lorbenex.app.reuse.engine.export;

import com.lorbenex.app.reuse.ReuseConstants;
import com.lorbenex.app.reuse.bean.BizLayerBean;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.biz.BizLayerExporter;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.export.ReuseExportResult;
import com.lorbenex.app.reuse.core.export.ReuseExporter;
import com.lorbenex.app.reuse.core.export.ReusePackFile;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.progressbar.ProgressBar;
import com.lorbenex.app.reuse.core.resource.ReuseCover;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.workspace.WorkContext;

/**
 * 默认复用包打包
 *
 *
 */
public class ReuseExporterImpl implements ReuseExporter {

    private final BizLayerExporter bizLayerExporter;

    /**
     * Uses the extension manager's registered business-layer exporter.
     */
    public ReuseExporterImpl() {
        this.bizLayerExporter = ExtensionManager.EXPORTER;
    }

    public ReuseExporterImpl(BizLayerExporter bizLayerExporter) {
        this.bizLayerExporter = bizLayerExporter;
    }

    @Override
    public ReuseExportResult export(ReuseExportContext exportContext) throws Exception {
        final ReuseExportResult result = exportContext.getResult();
        ProgressBar progressBar = exportContext.getProgressBar();
        try {
            progressBar.updateProgress("biz_export", () -> {
                BizLayerBean bizBean = bizLayerExporter.export(exportContext);
                // bizBean放入上下文
                exportContext.setBizLayerBean(bizBean);
            });

            final ReusePackFile reusePack = doExport(
                    exportContext.getReusePack(),
                    exportContext.getInfo(),
                    exportContext.getCover()
            );

            result.setReusePack(reusePack);
            result.setSuccess(true);
        } finally {
            // Destroys the pack whether or not export succeeded; on success this happens after its
            // bytes were written to the workspace.
            exportContext.getReusePack().destroy();
        }

        return result;
    }

    private ReusePackFile doExport(ReusePack reusePack, ReuseInfo info, ReuseCover cover) throws Exception {
        // An unknown entity type throws before anything is written or packed.
        BaseEntityType<?> entityType = ExtensionManager.ENTITY_TYPES.matchTypeStr(info.getEntityType());
        if (entityType != null) {
            reusePack.writeInfo(info);
            reusePack.writeCover(cover);

            // Info and cover are written first so pack() includes them.
            byte[] bytes = reusePack.pack();
            String uuid = ReuseCommonUtils.getUUID();
            // A fresh UUID per export keeps files apart; the extension comes from the entity
            // type's packSuffix, so uuid u and suffix s give the temp directory joined with u,
            // plus ".s".
            String relativeZipPath = ReuseFileUtils.pathJoin(ReuseConstants.REUSE_TMP_DIRECTORY, uuid) + "." + entityType.packSuffix();
            WorkContext.getWorkResource().write(relativeZipPath, bytes);

            return new ReusePackFile(relativeZipPath);
        }

        throw new RuntimeException("entity type " + info.getEntityType() + " is not support");
    }

}
