/*
 * Rejects an export when any analysed template uses an AppTableData dataset. check walks every
 * entry of the context's analysis map and scans each target's datasets. It collects the keys of
 * the offending entries and throws one ExampleTemplateExportException naming all of them.
 */
package com.talmeria.plugin.app.reuse.extension.check;

import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.check.export.BizExportChecker;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.fr.base.io.IOFile;
import com.talmeria.plugin.app.reuse.exception.ExampleTemplateExportException;
import com.talmeria.plugin.app.reuse.tabledata.AppTableData;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 应用分享-连接检查（示例库数据不允许导出）
 */
public class AppConnectionCheck extends BizExportChecker {
    public static final AppConnectionCheck INSTANCE = new AppConnectionCheck();

    @Override
    public void check(ReuseExportContext exportContext) throws ReuseRuntimeException {
        Map<String, BizExportAnalysis> analysisMap = exportContext.getAnalysisMap();
        Set<String> exampleTemplates = new HashSet<>();
        for (Map.Entry<String, BizExportAnalysis> entry : analysisMap.entrySet()) {
            IOFile ioFile = (IOFile) entry.getValue().getTarget();
            // A template is recorded once even if several of its datasets are AppTableData,
            // because the keys go into a set.
            ioFile.getTableDataNameIterator().forEachRemaining(dsName -> {
                if (ioFile.getTableData(dsName) instanceof AppTableData) {
                    exampleTemplates.add(entry.getKey());
                }
            });
        }
        // Thrown only after every entry has been scanned, so the message lists all offending keys,
        // e.g. [a, b].
        if (!exampleTemplates.isEmpty()){
            throw new ExampleTemplateExportException(exampleTemplates.toString());
        }
    }
}
