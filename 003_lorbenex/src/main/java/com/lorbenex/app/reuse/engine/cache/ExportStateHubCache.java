/*
 * Stores the results of one export in three separate StateHub services, each keyed by the export's
 * group uuid: the per-entity dependency analyses, the export bean and the result-table parameters.
 * Every value is serialized to bytes by SerializeHelper before it is put with a 30-minute
 * lifetime, and is read back by deserializing and casting. Analyses are not stored directly but
 * converted to ExportAnalysisCacheBean and back, so only their data analysis survives the round
 * trip.
 */
package com.lorbenex.app.reuse.engine.cache;

import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.cache.ReuseStatusService;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.engine.cache.bean.ExportAnalysisCacheBean;
import com.lorbenex.app.reuse.serialize.SerializeHelper;
import com.fr.stable.ParameterProvider;
import com.fr.store.StateHubService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 实现方式使用Fr的 StateHub
 *
 */
public class ExportStateHubCache {

    /**
     * 单位为ms，缓存有效期30分钟
     */
    private static final int ACTIVE_TIME = 30 * 60 * 1000;

    public static void cache(String groupUuid, Map<String, BizExportAnalysis> analysisMap) throws Exception {
        StateHubService service = ReuseStatusService.exportAnalysisCache();
        Map<String, ExportAnalysisCacheBean> cacheBeanMap = new HashMap<>();
        // The map is built as a HashMap, which is Serializable, so the cast on the next line
        // succeeds.
        analysisMap.forEach((entityId, bizExportAnalysis) -> cacheBeanMap.put(entityId, ExportAnalysisCacheBean.fromExportAnalysis(bizExportAnalysis)));
        // 30 * 60 * 1000 = 1,800,000 ms, well inside int range.
        service.put(groupUuid, SerializeHelper.writeObject((Serializable) cacheBeanMap), ACTIVE_TIME);
    }

    public static void cache(String groupUuid, BizExportBean bizExportBean) throws Exception {
        StateHubService service = ReuseStatusService.exportAnalysisBeanCache();
        service.put(groupUuid, SerializeHelper.writeObject(bizExportBean), ACTIVE_TIME);
    }

    public static void cache(String groupUuid, HashMap<String, ParameterProvider[]> resultTableParamsMap) throws Exception {
        StateHubService service = ReuseStatusService.resultTableParamsCache();
        service.put(groupUuid, SerializeHelper.writeObject(resultTableParamsMap), ACTIVE_TIME);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, BizExportAnalysis> get(String groupUuid) throws Exception {
        StateHubService service = ReuseStatusService.exportAnalysisCache();
        // The stored value must be the byte array written by cache; anything else makes the byte[]
        // cast throw, which ExportAnalysisCache turns into an empty map.
        Map<String, ExportAnalysisCacheBean> cacheBeanMap = (Map<String, ExportAnalysisCacheBean>) SerializeHelper.readObject((byte[]) service.get(groupUuid));
        Map<String, BizExportAnalysis> analysisMap = new HashMap<>();
        // A null result is logged at info level and yields an empty map, not null.
        if (cacheBeanMap == null) {
            AppReuseLogger.getLogger().info("get analysis cache is null.");
        } else {
            cacheBeanMap.forEach((entityId, cacheBean) -> analysisMap.put(entityId, cacheBean.toExportAnalysis()));
        }
        return analysisMap;
    }

    @Nullable
    public static BizExportBean getExport(String groupUuid) throws Exception {
        StateHubService service = ReuseStatusService.exportAnalysisBeanCache();
        return (BizExportBean) SerializeHelper.readObject((byte[]) service.get(groupUuid));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static HashMap<String, ParameterProvider[]> getResultTablaParams(String groupUuid) throws Exception {
        StateHubService service = ReuseStatusService.resultTableParamsCache();
        return (HashMap<String, ParameterProvider[]>) SerializeHelper.readObject((byte[]) service.get(groupUuid));
    }

    /**
     * Deletes from all three services in this order; an exception from one delete skips the
     * remaining ones and is only logged.
     */
    public static void evict(String groupUuid) {
        try {
            ReuseStatusService.exportAnalysisBeanCache().delete(groupUuid);
            ReuseStatusService.exportAnalysisCache().delete(groupUuid);
            ReuseStatusService.resultTableParamsCache().delete(groupUuid);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e, "ExportAnalysisStateHubCache#evict({})", groupUuid);
        }
    }
}
