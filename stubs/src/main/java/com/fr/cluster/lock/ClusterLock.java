/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cluster.lock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

/**
 * A lock that holds across the cluster.
 */
public interface ClusterLock extends Lock {

    @Override
    boolean tryLock(long time, TimeUnit unit) throws InterruptedException;
}
