/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.collections.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Locks by name, shared in the process.
 */
public class FineLockUtils {

    private static final Map<String, ReentrantLock> LOCKS = new ConcurrentHashMap<>();

    private FineLockUtils() {
    }

    public static void lockViaFineLock(String name) {
        LOCKS.computeIfAbsent(name, k -> new ReentrantLock()).lock();
    }

    public static void unlockViaFineLock(String name) {
        ReentrantLock lock = LOCKS.get(name);
        if (lock != null && lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}
