/*
 * Delays teardown of state caches. release places "sessionID_stateId" keys into two concurrent
 * sets, and a single scheduler thread, started when the class loads, visits both sets every 3000
 * ms. Immediate keys are cleared on the next run. Pending keys are dropped if their cache became
 * busy again, and are cleared only after staying idle longer than the configured timeout. Clearing
 * goes through the session's SessionSharedDSLoadPool, and a key whose clearing throws stays queued
 * for the next run.
 */
package com.fr.plugin.wysiwyg.web.cache;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.stable.StringUtils;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/**
 * StateCache管理器：负责StateCache的延迟注销和资源清理
 */
public class DuchampStateCacheManager {
    
    /**
     * Joins the session and state ids in queued keys; getStateCache splits a key back and uses its
     * first two pieces.
     */
    private static final String SPLIT_REGEX = "_";
    private static final long CHECK_INTERVAL = 3000;
    private static final long CACHE_TIMEOUT = FVSConfig.getInstance().getMaxStateCacheIdleTime();
    /**
     * Being sets, these queue a cache only once even if it is released several times between runs.
     */
    private static final Set<String> CLEAN_SET = ConcurrentHashMap.newKeySet();
    private static final Set<String> IMMEDIATE_CLEAN_SET = ConcurrentHashMap.newKeySet();
    /**
     * A single thread means cleanup runs never overlap one another.
     */
    private static final ScheduledExecutorService CLEANUP_SCHEDULER = PluginContexts.currentContext().newSingleThreadScheduledExecutor(new NamedThreadFactory("FVS_PDL_CLEANUP_THREAD"));
    public static final int STATE_CACHE_SPLIT_COUNT = 2;

    static {
        // 启动清理定时任务，按固定间隔检查
        CLEANUP_SCHEDULER.scheduleWithFixedDelay(DuchampStateCacheManager::cleanExpiredCaches, CHECK_INTERVAL, CHECK_INTERVAL, TimeUnit.MILLISECONDS);
        FineLoggerFactory.getLogger().info("[FVS-PDL] Cleanup scheduler started, check interval: {}ms, timeout: {}ms",
                CHECK_INTERVAL, CACHE_TIMEOUT);
    }
    
    /**
     * 注册待清理的StateCache，任一参数为空时忽略
     *
     * @param sessionID  会话ID
     * @param stateCache 状态缓存ID
     */
    public static void addPendingCleanup(String sessionID, String stateCache) {
        // Keys are only built when both ids are non-empty; otherwise the call does nothing.
        if (StringUtils.isNotEmpty(sessionID) && StringUtils.isNotEmpty(stateCache)) {
            CLEAN_SET.add(sessionID + SPLIT_REGEX + stateCache);
            FineLoggerFactory.getLogger().debug("[FVS-PDL] calculation for stateId {} ended, count is 0, added to cleanup task, {} cleanup tasks remaining",
                    stateCache, CLEAN_SET.size());
        }
    }

    /**
     * 安排立即清理，任一参数为空时忽略
     *
     * @param sessionID  会话ID
     * @param stateCache 将被立即清理的状态缓存ID
     */
    public static void addImmediateCleanup(String sessionID, String stateCache) {
        if (StringUtils.isNotEmpty(sessionID) && StringUtils.isNotEmpty(stateCache)) {
            IMMEDIATE_CLEAN_SET.add(sessionID + SPLIT_REGEX + stateCache);
            FineLoggerFactory.getLogger().debug("[FVS-PDL] stateId {} added to immediate cleanup task, {} immediate tasks pending",
                    stateCache, IMMEDIATE_CLEAN_SET.size());
        }
    }
    
    /**
     * 定时清理过期缓存
     */
    private static void cleanExpiredCaches() {
        // Exceptions are caught so that none escapes the scheduled task, since an escaping
        // exception would stop all later runs.
        try {
            // Immediate keys are handled first, without any idle or timeout check.
            cleanImmediateCaches();
            cleanRegularCaches();
            FineLoggerFactory.getLogger().debug("[FVS-PDL] Cleanup completed, remaining: {}", CLEAN_SET.size());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[FVS-PDL] Error during cleanup task", e);
        }
    }

    /**
     * 清理即时缓存
     */
    private static void cleanImmediateCaches() {
        // 优先处理立即清理的缓存
        Iterator<String> immediateIterator = IMMEDIATE_CLEAN_SET.iterator();
        while (immediateIterator.hasNext()) {
            String stateCacheStr = immediateIterator.next();
            DuchampStateCache stateCache = getStateCache(stateCacheStr);
            // A key whose cache no longer exists, for example because it was already cleared, is
            // simply discarded.
            if (stateCache == null) {
                immediateIterator.remove();
            } else if (tryClearStateCache(stateCache)) {
                immediateIterator.remove();
                FineLoggerFactory.getLogger().debug("[FVS-PDL] Immediately cleaned StateCache {}", stateCache.getStateId());
            }
        }
    }

    /**
     * 清理常规缓存
     */
    private static void cleanRegularCaches() {
        // The time is read once per run, so every pending key is judged against the same instant.
        long currentTime = System.currentTimeMillis();
        // 处理常规延迟清理的缓存
        Iterator<String> iterator = CLEAN_SET.iterator();
        while (iterator.hasNext()) {
            String stateCacheStr = iterator.next();
            processStateCache(stateCacheStr, iterator, currentTime);
        }
    }

    /**
     * 处理单个StateCache
     *
     * @param stateCacheStr 状态缓存字符串，格式为"sessionID_stateCacheID"
     * @param iterator      迭代器，用于移除已处理的缓存
     * @param currentTime   当前时间戳
     * @return 如果对应的StateCache已不存在并被移除返回true，否则返回false
     */
    private static boolean processStateCache(String stateCacheStr, Iterator<String> iterator, long currentTime) {
        DuchampStateCache stateCache = getStateCache(stateCacheStr);
        if (stateCache == null) {
            iterator.remove();
            return true;
        }

        // A busy cache leaves the pending set entirely; a later release that brings its count back
        // to zero queues it again.
        if (!stateCache.isIdle()) {
            iterator.remove();
            FineLoggerFactory.getLogger().debug("[FVS-PDL] StateCache {} is active again, removed from pending cleanup", stateCache.getStateId());
        } else if (currentTime - stateCache.getLastAccessTime() > CACHE_TIMEOUT && tryClearStateCache(stateCache)) {
            iterator.remove();
            FineLoggerFactory.getLogger().debug("[FVS-PDL] Cleaned up expired StateCache {}, last access: {}ms ago",
                    stateCache.getStateId(), currentTime - stateCache.getLastAccessTime());
        }
        return false;
    }

    @Nullable
    private static DuchampStateCache getStateCache(String key) {
        String[] stateCacheInfo;
        try {
            // Keys with fewer than two pieces, and any lookup exception, both yield null, which
            // callers treat as an already-gone cache.
            stateCacheInfo = key.split(SPLIT_REGEX);
            if (stateCacheInfo.length < STATE_CACHE_SPLIT_COUNT) {
                return null;
            }
            String sessionID = stateCacheInfo[0];
            String stateId = stateCacheInfo[1];
            return DuchampDataSourcePoolProcessor.getInstance().getDuchampStateCache(sessionID, stateId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 尝试清理状态缓存
     *
     * @param stateCache 需要清理的状态缓存对象
     * @return 清理成功返回true，失败返回false
     */
    private static boolean tryClearStateCache(DuchampStateCache stateCache) {
        // Returns true even when the session has no pool, since nothing is left to clear.
        try {
            SessionSharedDSLoadPool pool = DuchampDataSourcePoolProcessor.getInstance().getPool(stateCache.getSessionId());
            if (pool != null) {
                pool.clearStateCache(stateCache.getStateId());
            }
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[FVS-PDL] Failed to cleanup StateCache " + stateCache.getStateId(), e);
            return false;
        }
    }

    /**
     * 关闭清理调度器
     */
    public static void shutdown() {
        try {
            // shutdownNow interrupts any running cleanup, and the queued keys are discarded
            // without clearing their caches.
            CLEANUP_SCHEDULER.shutdownNow();
            CLEAN_SET.clear();
            IMMEDIATE_CLEAN_SET.clear();
            FineLoggerFactory.getLogger().info("[FVS-PDL] Shutdown cleanup scheduler complete");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("[FVS-PDL] Error during shutdown", e);
        }
    }
}
