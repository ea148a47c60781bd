/*
 * Stores one SessionSharedDSLoadPool per session ID in a ConcurrentHashMap and exposes it through
 * the AbstractTraceableCache lookup, store and remove operations. Two extra operations,
 * invalidateAll and decreaseItemsWithSize, let DuchampCacheCleanStrategy shrink the cache under
 * memory load, with size giving the count to base that on.
 */
package com.fr.plugin.wysiwyg.web.cache;

import com.fr.decision.system.cache.core.AbstractTraceableCache;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class DuchampDataModelCache extends AbstractTraceableCache<String, SessionSharedDSLoadPool> {
    /**
     * ConcurrentHashMap rejects null keys and values, so getCache, putCache or invalidate with a
     * null session ID throws NullPointerException.
     */
    private final Map<String, SessionSharedDSLoadPool> dataMap = new ConcurrentHashMap<>();

    @Override
    public Optional<Map<String, SessionSharedDSLoadPool>> getCaches() {
        return Optional.of(dataMap);
    }

    @Override
    public Optional<SessionSharedDSLoadPool> getCache(String sessionId) {
        return Optional.ofNullable(dataMap.get(sessionId));
    }

    @Override
    public void putCache(String sessionId, SessionSharedDSLoadPool pool) {
        dataMap.put(sessionId, pool);
    }

    @Override
    public Optional<SessionSharedDSLoadPool> invalidate(String sessionId) {
        return Optional.ofNullable(dataMap.remove(sessionId));
    }

    public void invalidateAll() {
        dataMap.clear();
    }

    public long size() {
        return dataMap.size();
    }

    /**
     * Removes changedSize entries, or all of them if fewer exist. A zero or negative count removes
     * nothing.
     */
    public void decreaseItemsWithSize(long changedSize) {
        Iterator<SessionSharedDSLoadPool> iterator = dataMap.values().iterator();
        long removedItems = 0;
        // The entries removed are the first ones in the map's iteration order, which follows
        // hashing, not insertion or last use. The iterator tolerates puts from other threads
        // during the loop.
        while (iterator.hasNext() && removedItems < changedSize) {
            iterator.next();
            iterator.remove();
            removedItems++;
        }
    }
}
