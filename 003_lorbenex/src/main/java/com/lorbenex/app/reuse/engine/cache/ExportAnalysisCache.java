/*
 * Gives callers a static facade over ExportStateHubCache for the three per-export cache entries,
 * all keyed by the same group uuid. Writes pass store and serialization exceptions on to the
 * caller, while reads log them and fall back to an empty map or null.
 */
package com.lorbenex.app.reuse.engine.cache;

import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.stable.ParameterProvider;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 导出资源依赖分析结果缓存
 *
 */
public abstract class ExportAnalysisCache {

    public static void cache(String groupUuid, Map<String, BizExportAnalysis> analysisMap) throws Exception {
        ExportStateHubCache.cache(groupUuid, analysisMap);
    }

    public static void cache(String groupUuid, BizExportBean bizExportBean) throws Exception {
        ExportStateHubCache.cache(groupUuid, bizExportBean);
    }

    /**
     * The overload is picked by the argument's declared generic type, so result-table params must
     * be passed typed as a HashMap of ParameterProvider arrays.
     */
    public static void cache(String groupUuid, HashMap<String, ParameterProvider[]> resultTableParamsMap) throws Exception {
        ExportStateHubCache.cache(groupUuid, resultTableParamsMap);
    }

    public static Map<String, BizExportAnalysis> get(String groupUuid) {
        try {
            return ExportStateHubCache.get(groupUuid);
        } catch (Exception e) {
            // An empty map also means nothing was cached, so callers cannot tell a failed read
            // from a missing entry.
            AppReuseLogger.getLogger().error(e, "get export analysis cache failed, reason is: {}", e.getMessage());
            return new HashMap<>();
        }
    }

    @Nullable
    public static BizExportBean getExport(String groupUuid) {
        try {
            return ExportStateHubCache.getExport(groupUuid);
        } catch (Exception e) {
            // Logged only as a warning; callers must null-check the result.
            AppReuseLogger.getLogger().warn(e, "get export bean cache failed, reason is: {}", e.getMessage());
            return null;
        }
    }

    @Nullable
    public static HashMap<String, ParameterProvider[]> getResultTablaParams(String groupUuid) {
        try {
            return ExportStateHubCache.getResultTablaParams(groupUuid);
        } catch (Exception e) {
            AppReuseLogger.getLogger().warn(e, "get result table params cache failed, reason is: {}", e.getMessage());
            return null;
        }
    }

    public static void evict(String groupUuid) {
        try {
            ExportStateHubCache.evict(groupUuid);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e, "ExportAnalysisCacheManager#evict({})", groupUuid);
        }
    }
}
