/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.system.monitor.gc.load;

/** A memory load level as measured at one moment. */
public class LoadLevelWrapper {

    private final LoadLevel loadLevel;
    private final long time;

    public LoadLevelWrapper(LoadLevel loadLevel) {
        this.loadLevel = loadLevel;
        this.time = System.currentTimeMillis();
    }

    public LoadLevel getLoadLevel() {
        return loadLevel;
    }

    public long getTime() {
        return time;
    }

    public boolean isHigh() {
        return loadLevel.isHigh();
    }
}
