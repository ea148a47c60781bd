/*
 * Records which exported templates declare parameters, for export type "1" only. check looks at
 * each analysis target and takes the parameters of a WorkBook or DashboardTemplate. It wraps each
 * non-empty array, with its entry key, in a TemplateDSParamsBean. It then stores the list in the
 * check result's extra info under CHECK_KEY.
 */
package com.talmeria.plugin.app.reuse.extension.check;

import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.check.export.BizExportChecker;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.fr.base.Parameter;
import com.fr.form.main.DashboardTemplate;
import com.fr.main.impl.WorkBook;
import com.talmeria.plugin.app.reuse.extension.data.embedded.bean.TemplateDSParamsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据集参数检查
 *
 */
public class TableDataParamsCheck extends BizExportChecker {
    public static final TableDataParamsCheck INSTANCE = new TableDataParamsCheck();
    public static final String CHECK_KEY = "datasetParams";

    @Override
    public boolean accept(ReuseExportContext exportContext) {
        return ReuseCommonUtils.acceptExportType("1", exportContext);
    }

    /**
     * 检查目标文件是否带有数据集参数
     *
     * @param exportContext 导出上下文
     * @throws ReuseRuntimeException 检查异常
     */
    @Override
    public void check(ReuseExportContext exportContext) throws ReuseRuntimeException {
        Map<String, BizExportAnalysis> analysisMap = exportContext.getAnalysisMap();
        List<TemplateDSParamsBean> dsParamsList = new ArrayList<>();
        for (Map.Entry<String, BizExportAnalysis> entry : analysisMap.entrySet()) {
            Object target = entry.getValue().getTarget();
            // Defaults to an empty array, so targets of any other type contribute nothing.
            Parameter[] parameters = new Parameter[]{};
            if (target instanceof WorkBook) {
                parameters = ((WorkBook) target).getParameters();
            } else if (target instanceof DashboardTemplate) {
                parameters = ((DashboardTemplate) target).getParameters();
            }
            // The null test covers getParameters returning null; a template with no parameters
            // gets no bean.
            if (parameters != null && parameters.length > 0) {
                dsParamsList.add(new TemplateDSParamsBean(entry.getKey(), parameters));
            }
        }
        if (!dsParamsList.isEmpty()) {
            // Nothing is put when no template has parameters, so an absent key means none were
            // found.
            exportContext.getCheckResult().getExtraInfo().put(CHECK_KEY, dsParamsList);
        }
    }
}
