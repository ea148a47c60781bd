/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource.pool.info;

/**
 * The state of one connection pool.
 */
public class PoolInfo {

    private final String name;
    private final int activeCount;
    private final int idleCount;
    private final int maxActive;

    public PoolInfo(String name, int activeCount, int idleCount, int maxActive) {
        this.name = name;
        this.activeCount = activeCount;
        this.idleCount = idleCount;
        this.maxActive = maxActive;
    }

    public String getName() {
        return name;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public int getIdleCount() {
        return idleCount;
    }

    public int getMaxActive() {
        return maxActive;
    }
}
