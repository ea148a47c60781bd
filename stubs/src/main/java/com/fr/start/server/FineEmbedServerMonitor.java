/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.start.server;

/** Follows the embedded server's start-up so the designer can show its progress. */
public class FineEmbedServerMonitor {

    private static final FineEmbedServerMonitor INSTANCE = new FineEmbedServerMonitor();

    private volatile boolean monitoring;
    private volatile boolean complete;

    public static FineEmbedServerMonitor getInstance() {
        return INSTANCE;
    }

    /** Starts following a start-up. */
    public void monitor() {
        monitoring = true;
        complete = false;
    }

    /** The start-up has ended, well or not. */
    public void setComplete() {
        complete = true;
        monitoring = false;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isMonitoring() {
        return monitoring;
    }
}
