/*
 * Contract for a storage step: meetCondition tells whether it applies to an export context, and
 * dataStorage writes that export's results into the data layer.
 */
package com.lorbenex.app.reuse.core.data.storage;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.base.DataLayer;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;

/**
 * DataStorage 导出数据存储
 * 用于将分析处理的结果写入文件
 *
 */
public interface DataStorage {

    boolean meetCondition(ReuseExportContext context);

    void dataStorage(ReuseExportContext context, DataLayer dataLayer, DataLayerBean dataLayerBean) throws Exception;

}
