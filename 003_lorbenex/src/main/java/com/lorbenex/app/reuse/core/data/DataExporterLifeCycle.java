/*
 * Hooks data export into the exporter life cycle. before does nothing, and after runs the export
 * inside the "data_export" progress step, choosing the exporter by the export-type option.
 */
package com.lorbenex.app.reuse.core.data;

import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.data.exception.DataExportRuntimeException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.export.ReuseExportStageValue;
import com.lorbenex.app.reuse.core.extension.lifecycle.BizExporterLifeCycle;

/**
 * @Desc: 导出生命周期
 */
public class DataExporterLifeCycle implements BizExporterLifeCycle {

    @Override
    public void before(ReuseExportContext context) {
    }

    @Override
    public void after(ReuseExportContext context) {
        try {
            context.getProgressBar().updateProgress("data_export", () -> {
                context.getMetricRecorder();
                // The stage is DATA_MASK while exporting; the finally block sets it back to
                // EXPORT_ING even when the export throws.
                context.stageChange(ReuseExportStageValue.ReuseExportStage.DATA_MASK);
                try {
                    ReuseExportOptions exportOptions = context.getExportOptions();
                    // No options and an unset option both select the "default" key, which must be
                    // registered in DataLayerExporter.Holder.
                    String key = exportOptions == null ? "default" : exportOptions.optOption(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE, "default");
                    DataLayerExporter.Holder.get(key).export(context);
                } finally {
                    context.stageChange(ReuseExportStageValue.ReuseExportStage.EXPORT_ING);
                }
            });
        } catch (Exception e) {
            // Any Exception caught here leaves as a DataExportRuntimeException.
            throw new DataExportRuntimeException(e);
        }
    }

    @Override
    public String extensionKey() {
        return "data";
    }
}
