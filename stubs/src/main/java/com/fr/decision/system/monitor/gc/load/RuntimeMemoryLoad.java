/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.system.monitor.gc.load;

/** The memory load of this JVM now: used heap over maximum heap. */
public class RuntimeMemoryLoad {

    private static final RuntimeMemoryLoad INSTANCE = new RuntimeMemoryLoad();

    public static RuntimeMemoryLoad getInstance() {
        return INSTANCE;
    }

    public LoadLevelWrapper get() {
        Runtime rt = Runtime.getRuntime();
        double used = rt.totalMemory() - rt.freeMemory();
        return new LoadLevelWrapper(LoadLevel.of(used / rt.maxMemory()));
    }
}
