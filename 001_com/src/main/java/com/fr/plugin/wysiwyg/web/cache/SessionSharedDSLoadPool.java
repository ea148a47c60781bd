/*
 * Holds every state cache of one session, keyed by stateId, and routes update, release, data
 * lookup and teardown to the right cache. getDataModel chooses the cache by the saved "stateId"
 * variable that DuchampStateCache.update stores through Calculator.
 */
package com.fr.plugin.wysiwyg.web.cache;

import com.fr.general.data.DataModel;
import com.fr.log.FineLoggerFactory;
import com.fr.script.Calculator;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * 会话共享池：每个会话一个实例，管理多个StateCache
 */
public class SessionSharedDSLoadPool {

    private final String sessionID;
    private final Map<String, DuchampStateCache> stateMap;

    public SessionSharedDSLoadPool(String sessionID) {
        stateMap = new ConcurrentHashMap<>();
        this.sessionID = sessionID;
    }

    public void updateStateCache(String stateId, Set<String> cacheDsNames, Supplier<Map<String, Object>> parasSupplier) {
        // computeIfAbsent creates the cache atomically, so concurrent updates for a new stateId
        // share one instance.
        DuchampStateCache stateCache = stateMap.computeIfAbsent(stateId, k -> new DuchampStateCache(stateId, sessionID));
        stateCache.update(cacheDsNames, parasSupplier);
    }

    /**
     * 释放状态缓存的计算资源
     *
     * @param stateId 状态ID，用于标识特定的状态计算单元
     * @param predicate 判断条件谓词，为true时立即清理该状态计算单元
     */
    public void releaseStateCache(String stateId, Predicate<AtomicInteger> predicate) {
        // 根据stateId从缓存映射中获取对应的状态计算单元
        DuchampStateCache stateCache = stateMap.get(stateId);
        // 检查状态计算单元是否存在
        if (stateCache != null) {
            // 调用状态计算单元的release方法，传入判断条件谓词
            stateCache.release(predicate);
        }
    }

    /**
     * 核心方法：获取数据模型
     */
    public DataModel getDataModel(Calculator calculator, String dsName) {
        // Returns null when no stateId is saved, or when this session has no cache for it.
        Object o = Calculator.getSavedVariables().get("stateId");
        if (o != null) {
            DuchampStateCache stateCache = stateMap.get(o.toString());
            if (stateCache != null) {
                return stateCache.getDataModel(calculator, dsName, sessionID);
            }
        }
        return null;
    }

    /**
     * 关闭会话下所有状态缓存
     */
    public void shutDown() {
        // Each cache is shut down, destroying finished results and cancelling running loads,
        // before the map is emptied.
        stateMap.values().forEach(DuchampStateCache::shutDown);
        stateMap.clear();
        FineLoggerFactory.getLogger().info("[FVS-PDL] cleaning up SessionSharedDSLoadPool");
    }

    /**
     * 清理
     */
    public void clear() {
        // Entries are removed without calling shutDown on their caches.
        stateMap.clear();
        FineLoggerFactory.getLogger().info("[FVS-PDL] clear Parallels dataLoader pool");
    }

    /**
     * 获取指定状态ID对应的计算单元
     *
     * @param stateId 状态ID，用于唯一标识一个计算单元
     * @return 返回与指定状态ID关联的DuchampStateCache对象，如果不存在则返回null
     */
    public DuchampStateCache getDuchampStateCache(String stateId) {
        return stateMap.get(stateId);
    }
    
    /**
     * 清理指定的stateCache
     *
     * @param stateId 状态ID
     */
    public void clearStateCache(String stateId) {
        // The entry is removed before shutdown, so new lookups can no longer reach a cache that is
        // being torn down.
        DuchampStateCache remove = stateMap.remove(stateId);
        if (remove != null) {
            remove.shutDown();
        }
    }
}
