/*
 * Export lifecycle hook keyed "global": it does nothing before the business-layer export, and
 * afterwards the registered global-layer exporter exports into the same context.
 */
package com.lorbenex.app.reuse.extension;

import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.extension.lifecycle.BizExporterLifeCycle;
import com.lorbenex.app.reuse.core.global.GlobalLayerExporter;

/**
 * 导出生命周期：业务层导出之后导出全局层（数据连接、服务器数据集、插件）
 */
public class GlobalExporterLifeCycle implements BizExporterLifeCycle {

    @Override
    public void before(ReuseExportContext context) {
    }

    @Override
    public void after(ReuseExportContext context) {
        try {
            GlobalLayerExporter.Holder.get().export(context);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String extensionKey() {
        return "global";
    }
}
