/*
 * Copies a layer's attachment files and static resources from the workspace into that layer's
 * attachments directory and records where each one landed. export runs the attachment list first,
 * then the static list, passing each item through doExport, which reads the source from the
 * workspace resource and writes it under the name derived from its export path. Each success adds
 * an entry to one shared AttachmentLayerBean, which is written out after both passes. A failing
 * item is logged and remembered in exportEx instead of stopping the loop, so the remaining items
 * are still copied.
 */
package com.lorbenex.app.reuse.core.attachment;

import com.lorbenex.app.reuse.bean.AttachmentLayerBean;
import com.lorbenex.app.reuse.bean.BaseLayerBean;
import com.lorbenex.app.reuse.core.base.AttachmentLayer;
import com.lorbenex.app.reuse.core.base.BaseLayer;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.exception.LayerExporterException;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.workspace.WorkContext;
import com.fr.workspace.resource.WorkResource;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class LayerAttachmentExporter {
    private final Directory attachDirectory;
    private final AttachmentLayer attachmentLayer;
    private final BaseLayerBean baseExportBean;
    private final AttachmentLayerBean attachmentLayerBean = new AttachmentLayerBean();
    /**
     * Holds only the most recent item failure; a later failure overwrites an earlier one.
     */
    private Exception exportEx;

    public LayerAttachmentExporter(BaseLayer<?> baseLayer, BaseLayerBean baseExportBean) {
        this.attachmentLayer = baseLayer.getAttachmentLayer();
        this.attachDirectory = attachmentLayer.getDirectory();
        this.baseExportBean = baseExportBean;
    }

    public void export() throws Exception {
        // 附件导出
        this.dealAttach(attachDirectory, baseExportBean, attachmentLayerBean);

        // 静态资源导出
        this.dealStatic(attachDirectory, baseExportBean, attachmentLayerBean);

        // 写出附件配置信息
        attachmentLayer.writeInfo(attachmentLayerBean);
        // The info file is written before this check, so a partial export still records every item
        // that did copy; only then is the last failure rethrown, wrapped.
        if (exportEx != null) {
            throw new LayerExporterException(exportEx);
        }
    }

    private void dealStatic(Directory attachDirectory, BaseLayerBean baseExportBean, AttachmentLayerBean attachmentLayerBean) throws Exception {
        List<BaseLayerBean.StaticInfoBean> staticInfos = baseExportBean.getStaticInfos();
        for (BaseLayerBean.StaticInfoBean staticInfo : staticInfos) {
            String path = staticInfo.getPath();
            BaseLayerBean.AttachmentInfoBean attachmentInfoBean = new BaseLayerBean.AttachmentInfoBean();
            try {
                // Static resources have no separate target, so the same path is used both to
                // derive the export name and as the origin.
                String finalExport = doExport(attachDirectory, path, path);
                attachmentInfoBean.setExportPath(finalExport);
                attachmentInfoBean.setOriginPath(path);

                attachmentLayerBean.addAttachmentBean(attachmentInfoBean);
            } catch (Exception e) {
                AppReuseLogger.getLogger().error("export dealStatic error", e);
                this.exportEx = e;
            }
        }

    }

    private void dealAttach(Directory attachDirectory, BaseLayerBean baseExportBean, AttachmentLayerBean attachmentLayerBean) throws Exception {
        List<BaseLayerBean.AttachmentInfoBean> attachInfos = baseExportBean.getAttachInfos();
        for (BaseLayerBean.AttachmentInfoBean attachInfo : attachInfos) {
            String originPath = attachInfo.getOriginPath();
            String exportPath = attachInfo.getExportPath();
            BaseLayerBean.AttachmentInfoBean attachmentInfoBean = new BaseLayerBean.AttachmentInfoBean();
            try {
                String finalExport = doExport(attachDirectory, exportPath, originPath);
                attachmentInfoBean.setExportPath(finalExport);
                attachmentInfoBean.setOriginPath(exportPath);

                attachmentLayerBean.addAttachmentBean(attachmentInfoBean);
            } catch (Exception e) {
                AppReuseLogger.getLogger().error("export dealAttach error", e);
                this.exportEx = e;
            }
        }
    }

    @Nullable
    private String doExport(Directory attachDirectory, String exportPath, String originPath) throws Exception {
        // The name returned here is what the caller records as the entry's export path.
        String finalExport = ReuseFileUtils.getName(exportPath);
        WorkResource workResource = WorkContext.getWorkResource();
        // A missing source throws; the calling loop catches it, logs it and moves on to the next
        // item.
        if (!workResource.exist(originPath)) {
            // 导出报错，源文件不存在
            throw new RuntimeException("attachment source file:" + originPath + " is not exist.");
        }
        attachDirectory.write(finalExport, workResource.readFully(originPath));
        return finalExport;
    }
}
