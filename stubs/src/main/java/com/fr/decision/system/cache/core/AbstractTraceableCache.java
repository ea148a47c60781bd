/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.system.cache.core;

import java.util.Map;
import java.util.Optional;

/**
 * A cache the server can clean when memory runs short: it has a name, a priority and a strategy
 * that shrinks it. Setting the name registers it with the cache manager.
 */
public abstract class AbstractTraceableCache<K, V> {

    private CacheName cacheName;
    private CachePriority priority = CachePriority.MEDIUM;
    private CacheCleanStrategy cacheCleanStrategy;

    public abstract Optional<Map<K, V>> getCaches();

    public abstract Optional<V> getCache(K key);

    public abstract void putCache(K key, V value);

    public abstract Optional<V> invalidate(K key);

    public AbstractTraceableCache<K, V> cacheName(CacheName cacheName) {
        this.cacheName = cacheName;
        com.fr.decision.system.cache.manage.TraceableCacheManager.getInstance().registerCache(this);
        return this;
    }

    public AbstractTraceableCache<K, V> priority(CachePriority priority) {
        this.priority = priority;
        return this;
    }

    public AbstractTraceableCache<K, V> cacheCleanStrategy(CacheCleanStrategy cacheCleanStrategy) {
        this.cacheCleanStrategy = cacheCleanStrategy;
        return this;
    }

    public CacheName getCacheName() {
        return cacheName;
    }

    public CachePriority getPriority() {
        return priority;
    }

    public CacheCleanStrategy getCacheCleanStrategy() {
        return cacheCleanStrategy;
    }
}
