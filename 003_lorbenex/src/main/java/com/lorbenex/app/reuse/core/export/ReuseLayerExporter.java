package com.lorbenex.app.reuse.core.export;

import com.lorbenex.app.reuse.bean.BaseLayerBean;

/**
 * 层导出器
 */
public interface ReuseLayerExporter<T extends BaseLayerBean> {
    /**
     * 处理交付物数据
     *
     * @param context 导出环境
     * @return 交付物数据
     * @throws Exception 任何异常
     */
    T export(ReuseExportContext context) throws Exception;
}
