/*
 * Declares the app-share reuse operations with mostly string arguments and results: the export
 * lifecycle (start, check, end, cancel, stage query), import and table preview, metric submission,
 * scene masking rules including AI-assisted table rules, and caching of result-table parameters.
 */
package com.talmeria.plugin.app.reuse.core.rpc;

import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.talmeria.plugin.app.reuse.extension.data.embedded.bean.TemplateDSParamsBean;

import java.util.List;

public interface AppShareReuseService {

    String export(String exportBean);
    String apply(String bizImportBean);
    String startExport(String exportBean);

    /**
     * Unlike startExport, this returns raw bytes rather than a string.
     */
    byte[] startExportAndCheck(String exportBean);

    void endExport(String exportBean);

    String getTables(String importBean);

    String previewTable(String excelImportBean);

    void submitMetric(String exportBean, String importBeans);

    void cancelExport(String exportId);
    String queryExportStage(String exportBean);


    String getSceneMaskRules();

    String previewAllDataAfterMask(String maskRuleJson);

    String previewDataAfterMask(String maskRuleTable);

    /**
     * This is the only operation here that declares a checked exception.
     */
    String importSceneMaskRule(String identifier, ExcelValue<String> excelValue) throws CloneNotSupportedException;

    String deleteSceneMaskRule(String identifier);

    String getTableRuleWithAI(String table, String prompt);

    void cacheResultTableParams(String tableId, List<TemplateDSParamsBean> tableDataSourceParams);

}
