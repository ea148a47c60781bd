/*
 * Hands out the three cleanable state-hub cache services used by the reuse export flow, one per
 * fixed key: pending analysis work, export objects and result-table parameters.
 */
package com.lorbenex.app.reuse.cache;

import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;

public class ReuseStatusService {

    private static final String EXPORT_ANALYSIS_CACHE = "reuse_export_analysis_cache";
    private static final String EXPORT_BEAN_CACHE = "reuse_export_bean_cache";
    private static final String EXPORT_RESULT_TABLE_PARAMS_CACHE = "reuse_export_result_table_params_cache";

    /**
     * 待分析的缓存节点
     */
    public static StateHubService exportAnalysisCache() {
        // Each call goes back to StateHubManager with the key rather than keeping the service in a
        // field.
        return StateHubManager.applyForCleanableService(EXPORT_ANALYSIS_CACHE);
    }


    /**
     * 导出对象的缓存节点
     */
    public static StateHubService exportAnalysisBeanCache() {
        return StateHubManager.applyForCleanableService(EXPORT_BEAN_CACHE);
    }

    /**
     * 结果表参数的缓存节点
     */
    public static StateHubService resultTableParamsCache() {
        return StateHubManager.applyForCleanableService(EXPORT_RESULT_TABLE_PARAMS_CACHE);
    }

}
