/*
 * Exports a reuse pack's data layer. It creates the result bean, skips storage when the
 * data-export option is off, lets the first matching storage write the data, and then writes the
 * layer info and attachments. Cancels and ReuseRuntimeException propagate. Other failures are
 * logged and recorded as a failed export result, and the bean is still returned.
 */
package com.lorbenex.app.reuse.core.data;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.bean.MaskRuleDataLayerBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseExportResultBean;
import com.lorbenex.app.reuse.core.attachment.LayerAttachmentExporter;
import com.lorbenex.app.reuse.core.base.DataLayer;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;
import com.lorbenex.app.reuse.core.data.storage.DataStorage;
import com.lorbenex.app.reuse.core.exception.ReuseExportCancelException;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * @Desc: 数据导出
 */
public abstract class AbstractDataLayerExporter implements DataLayerExporter {
    /**
     * Order matters: only the first storage whose meetCondition accepts the context is used.
     */
    private final DataStorage[] dataStorages;

    public AbstractDataLayerExporter(@NotNull DataStorage[] dataStorages) {
        this.dataStorages = dataStorages;
    }

    @Override
    public DataLayerBean export(ReuseExportContext context) throws Exception {
        // Created before the try, so every path, including a skip or a recorded failure, returns a
        // bean.
        DataLayerBean dataLayerBean = createDataLayerBean(context);
        try {
            ReuseExportOptions exportOptions = context.getExportOptions();
            // Missing options mean export; otherwise an unset option defaults to true.
            Boolean dataExport = exportOptions == null
                    || exportOptions.optOption(ExportOptionsKey.DefaultExportOptions.DATA_EXPORT, true);
            if (!dataExport) {
                return dataLayerBean;
            }
            DataLayer dataLayer = context.getReusePack().getDataLayer();
            // When no storage matches, nothing is stored, but the info and attachments below are
            // still written.
            Arrays.stream(dataStorages)
                    .filter(dataStorage -> dataStorage.meetCondition(context))
                    .findFirst()
                    .ifPresent(dataStorage -> {
                        try {
                            dataStorage.dataStorage(context, dataLayer, dataLayerBean);
                        } catch (ReuseExportCancelException e) {
                            throw e;
                        } catch (Exception e) {
                            AppReuseLogger.getLogger().error("{} storage data failed.", dataStorage.getClass().getName());
                            // This wrapper, even around a ReuseRuntimeException, reaches the
                            // Throwable branch below and is recorded as a failed result. A storage
                            // failure therefore ends in a returned bean, not a thrown exception.
                            throw new RuntimeException(e);
                        }
                    });
            dataLayer.writeInfo(dataLayerBean);
            new LayerAttachmentExporter(dataLayer, dataLayerBean).export();
        } catch (ReuseRuntimeException | ReuseExportCancelException e) {
            // A cancel ends the export instead of being recorded as a failed data layer.
            throw e;
        } catch (Throwable e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
            context.getResult().addExportResult(new ReuseExportResultBean(false, "data export", "data export failed", e.getMessage()));
        }
        return dataLayerBean;
    }

    private DataLayerBean createDataLayerBean(ReuseExportContext context) {
        ReuseDataMaskRulesGroupBean maskRulesGroupBean = context.getMaskGroup().getMaskRulesGroupBean();
        // A mask rules group yields a MaskRuleDataLayerBean tied to the export id; getMaskGroup
        // must not return null here.
        return maskRulesGroupBean == null ? new DataLayerBean() : new MaskRuleDataLayerBean(context.getExportId(), maskRulesGroupBean);
    }

}
