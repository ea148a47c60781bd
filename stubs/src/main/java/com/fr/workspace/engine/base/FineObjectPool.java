/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.engine.base;

import com.fr.workspace.pool.WorkRPCType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The workspace object pool: keeps the implementation registered for an interface per
 * {@link WorkRPCType} and hands it back until it is removed.
 */
public final class FineObjectPool {

    private static final FineObjectPool INSTANCE = new FineObjectPool();

    private final Map<Class<?>, Map<WorkRPCType, Object>> pool = new ConcurrentHashMap<Class<?>, Map<WorkRPCType, Object>>();

    private FineObjectPool() {
    }

    public static FineObjectPool getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the implementation; a later registration of the same interface and type replaces
     * the earlier one.
     */
    public void add(Class<?> clazz, WorkRPCType type, Object object) {
        if (clazz == null || type == null || object == null) {
            throw new IllegalArgumentException("class, type and object must not be null");
        }
        if (!clazz.isInstance(object)) {
            throw new IllegalArgumentException(object.getClass().getName() + " is no " + clazz.getName());
        }
        synchronized (pool) {
            Map<WorkRPCType, Object> byType = pool.get(clazz);
            if (byType == null) {
                byType = new EnumMap<WorkRPCType, Object>(WorkRPCType.class);
                pool.put(clazz, byType);
            }
            byType.put(type, object);
        }
    }

    /**
     * Removes every registration of the interface.
     */
    public void remove(Class<?> clazz) {
        if (clazz != null) {
            pool.remove(clazz);
        }
    }

    /**
     * The implementation registered for the interface and type, or null.
     */
    public <T> T get(Class<T> clazz, WorkRPCType type) {
        Map<WorkRPCType, Object> byType = clazz == null ? null : pool.get(clazz);
        if (byType == null) {
            return null;
        }
        synchronized (pool) {
            return clazz.cast(byType.get(type));
        }
    }
}
