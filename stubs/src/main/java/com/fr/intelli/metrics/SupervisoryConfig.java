/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.metrics;

/** Settings of the server's supervision: the memory of one result cell, in bytes (fvs.unit.memory, default 64). */
public class SupervisoryConfig {

    private static final SupervisoryConfig INSTANCE = new SupervisoryConfig();

    public static SupervisoryConfig getInstance() {
        return INSTANCE;
    }

    public long getUnitMemory() {
        return Long.getLong("fvs.unit.memory", 64L);
    }
}
