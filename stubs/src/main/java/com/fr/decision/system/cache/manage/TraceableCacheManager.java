/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.system.cache.manage;

import com.fr.decision.system.cache.core.AbstractTraceableCache;
import com.fr.decision.system.cache.core.CacheName;
import com.fr.decision.system.monitor.gc.load.LoadLevelWrapper;
import com.fr.decision.system.monitor.gc.load.RuntimeMemoryLoad;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The registered caches by name; clean() lets each shrink itself for the current memory load, low priority first. */
public class TraceableCacheManager {

    private static final TraceableCacheManager INSTANCE = new TraceableCacheManager();

    private final Map<CacheName, AbstractTraceableCache<?, ?>> caches = new ConcurrentHashMap<CacheName, AbstractTraceableCache<?, ?>>();

    public static TraceableCacheManager getInstance() {
        return INSTANCE;
    }

    public void registerCache(AbstractTraceableCache<?, ?> cache) {
        if (cache.getCacheName() != null) {
            caches.put(cache.getCacheName(), cache);
        }
    }

    public void unRegisterCache(CacheName name) {
        if (name != null) {
            caches.remove(name);
        }
    }

    public AbstractTraceableCache<?, ?> getCache(CacheName name) {
        return name == null ? null : caches.get(name);
    }

    /** Asks every cache's strategy to shrink for the current load; how many did. */
    public int clean() {
        LoadLevelWrapper level = RuntimeMemoryLoad.getInstance().get();
        List<AbstractTraceableCache<?, ?>> list = new ArrayList<AbstractTraceableCache<?, ?>>(caches.values());
        list.sort(Comparator.comparing(c -> c.getPriority()));
        int cleaned = 0;
        for (AbstractTraceableCache<?, ?> cache : list) {
            if (cache.getCacheCleanStrategy() != null && cache.getCacheCleanStrategy().invalidate(level, cache)) {
                cleaned++;
            }
        }
        return cleaned;
    }
}
