/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cluster.lock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Hands out one lock per name; on a single node a cluster lock is a process lock.
 */
public class ClusterLockFactory {

    private final Map<String, ClusterLock> locks = new ConcurrentHashMap<String, ClusterLock>();

    public ClusterLock get(String name) {
        ClusterLock lock = locks.get(name);
        if (lock == null) {
            ClusterLock created = new LocalClusterLock();
            ClusterLock old = ((ConcurrentHashMap<String, ClusterLock>) locks).putIfAbsent(name, created);
            lock = old == null ? created : old;
        }
        return lock;
    }

    public ClusterLock get(Class<?> owner) {
        return get(owner.getName());
    }

    private static final class LocalClusterLock implements ClusterLock {
        private final ReentrantLock lock = new ReentrantLock();

        @Override
        public void lock() {
            lock.lock();
        }

        @Override
        public void lockInterruptibly() throws InterruptedException {
            lock.lockInterruptibly();
        }

        @Override
        public boolean tryLock() {
            return lock.tryLock();
        }

        @Override
        public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
            return lock.tryLock(time, unit);
        }

        @Override
        public void unlock() {
            lock.unlock();
        }

        @Override
        public Condition newCondition() {
            return lock.newCondition();
        }
    }
}
