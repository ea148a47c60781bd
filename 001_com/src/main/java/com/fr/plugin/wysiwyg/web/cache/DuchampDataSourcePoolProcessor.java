/*
 * Keeps one SessionSharedDSLoadPool per user session and serves loaded data models from the pool
 * of the session bound to the current request. initPool must run in a session before the other
 * methods find anything: it registers a new pool under the context session ID, but only when SQL
 * deduplication is enabled. Later calls look the pool up by session ID, from the request context
 * or passed in, and return null or do nothing when there is none. The pools live in a
 * DuchampDataModelCache that has DuchampCacheCleanStrategy, so memory pressure can drop a
 * session's pool at any time. shutdown closes every pool, unregisters the cache by name and shuts
 * down DuchampStateCacheManager.
 */
package com.fr.plugin.wysiwyg.web.cache;

import com.fr.decision.system.cache.core.AbstractTraceableCache;
import com.fr.decision.system.cache.core.CacheName;
import com.fr.decision.system.cache.core.CachePriority;
import com.fr.decision.system.cache.manage.TraceableCacheManager;
import com.fr.general.data.DataModel;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.web.controller.DuchampComputeRequestHelper;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.AbstractDataSourcePoolProcessor;
import com.fr.stable.web.SessionProvider;
import com.fr.web.core.SessionPoolManager;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

/**
 * 数据源处理池类，按会话缓存数据源加载池
 */
public class DuchampDataSourcePoolProcessor extends AbstractDataSourcePoolProcessor {
    /**
     * Cache name given to the pool cache and used to unregister it in shutdown.
     */
    public static final String FVS_CACHE_NAME = "fvs-data-cache";

    /**
     * Together with END_DELIMITER, marks a dsName that getLoadedDataModel parses as JSON.
     */
    public static final String START_DELIMITER = "{";
    public static final String END_DELIMITER = "}";
    /**
     * Static, but assigned only in the private constructor, so it stays null until getInstance has
     * run once.
     */
    private static AbstractTraceableCache<String, SessionSharedDSLoadPool> pools;
    private volatile static DuchampDataSourcePoolProcessor instance;

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static DuchampDataSourcePoolProcessor getInstance() {
        if (instance == null) {
            synchronized (DuchampDataSourcePoolProcessor.class) {
                if (instance == null) {
                    instance = new DuchampDataSourcePoolProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the pool cache with its name, MEDIUM priority and memory-based clean strategy.
     */
    private DuchampDataSourcePoolProcessor() {
        pools = new DuchampDataModelCache()
                .cacheName(CacheName.create(FVS_CACHE_NAME))
                .priority(CachePriority.MEDIUM)
                .cacheCleanStrategy(new DuchampCacheCleanStrategy());
    }

    public AbstractTraceableCache<String, SessionSharedDSLoadPool> getPools() {
        return pools;
    }

    /**
     * When the feature is off, no pool is stored, so getLoadedDataModel returns null for this
     * session. A second call in the same session replaces the stored pool with a new one.
     */
    public void initPool() {
        if (!DuchampComputeRequestHelper.enableSqlDeduplication()) {
            FineLoggerFactory.getLogger().info("[FVS-PDL] SQL deduplication feature is not enabled");
            return;
        }
        try {
            // Without a context session, setPool throws; the catch below logs it and no pool is
            // stored.
            this.setPool(new SessionSharedDSLoadPool(getSessionID()));
            FineLoggerFactory.getLogger().info("[FVS-PDL] SQL deduplication feature enabled, initialized cache pool");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * A no-op override of the base hook.
     */
    public void parallelLoad(Calculator cal, boolean push) {
    }

    /**
     * dsName 可能是 JSON 形式，此时取其中的 dsName 字段
     */
    public DataModel getLoadedDataModel(Calculator cal, String dsName) {
        // For example, the input {"dsName":"sales"} becomes sales. Text that fails to parse as
        // JSON is kept as it was.
        if (dsName.startsWith(START_DELIMITER) && dsName.endsWith(END_DELIMITER)) {
            try {
                JSONObject jo = new JSONObject(dsName);
                dsName = (String) jo.get("dsName");
            } catch (JSONException ignored) {
            }
        }
        // The pool belongs to the session bound to the current request; another session's pool is
        // never consulted.
        SessionSharedDSLoadPool pool = this.getPool();
        if (pool != null) {
            DataModel dataModel = pool.getDataModel(cal, dsName);
            // The metric gets the plain name, not the JSON text that may have been passed in.
            if (dataModel != null && dataModel.getMetric() != null) {
                dataModel.getMetric().setDsName(dsName);
            }
            return dataModel;
        }
        return null;
    }

    /**
     * Empties the pool of the current context session but leaves it registered.
     */
    public void clear() {
        SessionSharedDSLoadPool pool = this.getPool();
        if (pool != null) {
            pool.clear();
        }
    }

    /**
     * Same as clear(), but for an explicit session ID.
     */
    public void clear(String sessionId) {
        SessionSharedDSLoadPool pool = this.getPool(sessionId);
        if (pool != null) {
            pool.clear();
        }
    }

    /**
     * An empty or null ID returns null before the map is touched, which avoids the
     * NullPointerException a null key would cause.
     */
    @Nullable
    public SessionSharedDSLoadPool getPool(String sessionID) {
        if (StringUtils.isNotEmpty(sessionID)) {
            Optional<SessionSharedDSLoadPool> cache = pools.getCache(sessionID);
            return cache.orElse(null);
        }
        return null;
    }


    /**
     * An empty stateId is ignored. sessionId is used without a check, so it must be non-null.
     */
    public void updateStateCache(String stateId, String sessionId, Set<String> cacheDsNames, Supplier<Map<String, Object>> parasSupplier) {
        if (StringUtils.isEmpty(stateId)) {
            return;
        }
        Optional<SessionSharedDSLoadPool> pool = pools.getCache(sessionId);
        pool.ifPresent(sessionSharedDSLoadPool ->
                sessionSharedDSLoadPool.updateStateCache(stateId, cacheDsNames, parasSupplier)
        );
    }


    /**
     * Passes removePredicate to the session's pool unchanged; does nothing when the stateId is
     * empty or the session has no pool.
     */
    public void releaseStateCache(String stateId, String sessionId, Predicate<AtomicInteger> removePredicate) {
        if (StringUtils.isEmpty(stateId)) {
            return;
        }
        Optional<SessionSharedDSLoadPool> pool = pools.getCache(sessionId);
        pool.ifPresent(sessionSharedDSLoadPool ->
                sessionSharedDSLoadPool.releaseStateCache(stateId, removePredicate)
        );
    }

    /**
     * Returns null when the session has no pool; otherwise the pool decides the result for
     * stateId.
     */
    public DuchampStateCache getDuchampStateCache(String sessionID, String stateId) {
        SessionSharedDSLoadPool pool = this.getPool(sessionID);
        if (pool == null) {
            return null;
        }
        return pool.getDuchampStateCache(stateId);
    }

    /**
     * The steps run in order, and an exception stops the remaining ones and is only logged.
     * Calling this before getInstance creates the singleton and an empty cache first.
     */
    public static void shutdown() {
        try {
            // Each pool is shut down but stays in the map.
            DuchampDataSourcePoolProcessor.getInstance().getPools().getCaches()
                    .ifPresent(caches -> caches.forEach((sessionId, pool) -> pool.shutDown()));
            TraceableCacheManager.getInstance().unRegisterCache(DuchampDataSourcePoolProcessor.getInstance().getPools().getCacheName());
            DuchampStateCacheManager.shutdown();
            FineLoggerFactory.getLogger().info("[FVS-PDL] Shut down cache pool");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * Resolves through the context session, so it returns null outside a request that carries a
     * session.
     */
    private SessionSharedDSLoadPool getPool() {
        return this.getPool(this.getSessionID());
    }

    private String getSessionID() {
        SessionProvider session = SessionPoolManager.getContextSession();
        if (session != null) {
            return session.getSessionID();
        }
        // An empty ID makes getPool(String) return null instead of looking it up.
        return "";
    }

    /**
     * Throws when no session is bound to the thread, which initPool catches.
     */
    private void setPool(SessionSharedDSLoadPool pool) throws Exception {
        SessionProvider session = SessionPoolManager.getContextSession();
        if (session != null) {
            pools.putCache(session.getSessionID(), pool);
        } else {
            throw new Exception("[FVS-PDL] Can't find session");
        }
    }
}
