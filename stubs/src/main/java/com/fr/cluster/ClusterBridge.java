/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cluster;

import com.fr.cluster.core.ClusterNode;
import com.fr.cluster.core.ClusterView;
import com.fr.cluster.lock.ClusterLockFactory;

import java.lang.management.ManagementFactory;
import java.util.Collections;

/**
 * The cluster this server runs in. The stand-in host runs one node, named after the process, and
 * is not in cluster mode.
 */
public final class ClusterBridge {

    private static final ClusterNode CURRENT = new ClusterNode(ManagementFactory.getRuntimeMXBean().getName(),
            System.getProperty("fvs.node.name", ManagementFactory.getRuntimeMXBean().getName()));
    private static final ClusterView VIEW = new ClusterView(CURRENT, Collections.singletonList(CURRENT));
    private static final ClusterLockFactory LOCK_FACTORY = new ClusterLockFactory();

    private ClusterBridge() {
    }

    public static boolean isClusterMode() {
        return false;
    }

    public static ClusterView getView() {
        return VIEW;
    }

    public static ClusterLockFactory getLockFactory() {
        return LOCK_FACTORY;
    }
}
