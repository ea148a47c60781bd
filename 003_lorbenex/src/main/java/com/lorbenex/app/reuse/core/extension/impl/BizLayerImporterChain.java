/*
 * Imports the business layer. It first writes each attachment listed in the pack's attachment
 * layer back to its origin path. It then runs the importer before hooks, each inner importer in
 * registration order and the after hooks, and returns the context's result with the pack info set.
 */
package com.lorbenex.app.reuse.core.extension.impl;

import com.lorbenex.app.reuse.bean.AttachmentLayerBean;
import com.lorbenex.app.reuse.bean.BaseLayerBean;
import com.lorbenex.app.reuse.bean.ReuseImportResultBean;
import com.lorbenex.app.reuse.core.base.AttachmentLayer;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.biz.BizLayerImporter;
import com.lorbenex.app.reuse.core.extension.BizBaseExtension;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.imported.BizImportResult;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.io.SafeImportIO;
import com.fr.general.IOUtils;

import java.io.InputStream;
import java.util.List;

/**
 * 业务层的导入
 */
public class BizLayerImporterChain extends BizBaseExtension<BizLayerImporter.BizInnerImporter> implements BizLayerImporter {
    private final BizImporterLifeCycleChain lifeCycleChain;

    public BizLayerImporterChain() {
        this.lifeCycleChain = ExtensionManager.IMPORTER_LIFE_CYCLE;
    }

    public BizLayerImporterChain(BizImporterLifeCycleChain lifeCycleChain) {
        this.lifeCycleChain = lifeCycleChain;
    }

    @Override
    public BizImportResult apply(BizImportContext importContext) throws Exception {
        ReusePack reusePack = importContext.getReusePack();
        AttachmentLayer attachmentLayer = reusePack.getBizLayer().getAttachmentLayer();
        AttachmentLayerBean attachLayerBean = attachmentLayer.getInfo();
        // Without attachment info no files are written, but the hooks and importers still run.
        if (attachLayerBean != null) {
            List<BaseLayerBean.AttachmentInfoBean> bizAttachments = attachLayerBean.getAttachInfos();
            for (BaseLayerBean.AttachmentInfoBean bizAttachment : bizAttachments) {
                String exportPath = bizAttachment.getExportPath();
                String originPath = bizAttachment.getOriginPath();
                // Each attachment has its own try, so a failure on one is logged and recorded
                // while the rest are still attempted.
                Directory directory = attachmentLayer.getDirectory();
                try {
                    InputStream in = directory.read(exportPath);
                    byte[] data = IOUtils.inputStream2Bytes(in);
                    // A false return is recorded as a failed result without throwing, so the loop
                    // goes on to the next attachment.
                    if(!SafeImportIO.write(originPath, data)) {
                        importContext.getResult().addReuseImportResult(new ReuseImportResultBean(false, "biz attachment import", "biz attachment import",
                                "attachment:" + originPath + "is class."));
                    }
                } catch (Exception e) {
                    AppReuseLogger.getLogger().error(e.getMessage(), e);
                    importContext.getResult().addReuseImportResult(new ReuseImportResultBean(false, "biz attachment import", "biz attachment import",
                            "attachment:" + originPath + "write failed."));
                }
            }
        }

        // Attachments are handled before the before hooks, so their writes are done when hooks and
        // importers run. An exception from a hook or importer skips the after hooks and the
        // return.
        lifeCycleChain.before(importContext);
        for (BizLayerImporter.BizInnerImporter importer : getNodes()) {
            importer.apply(importContext);
        }
        lifeCycleChain.after(importContext);
        // The returned object is the context's own result, so it holds the failures recorded above
        // and those added by the importers.
        BizImportResult importResult = importContext.getResult();
        importResult.setReuseInfo(reusePack.readInfo());
        return importResult;
    }
}
