/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.transaction;

/**
 * Runs configuration changes one at a time.
 */
public final class Configurations {

    private static final Object LOCK = new Object();

    private Configurations() {
    }

    public static void update(Worker worker) {
        synchronized (LOCK) {
            try {
                worker.run();
            } catch (RuntimeException e) {
                if (worker instanceof WorkerFacade) {
                    for (CallBack c : ((WorkerFacade) worker).getCallBacks()) {
                        c.afterRollback();
                    }
                }
                throw e;
            }
            if (worker instanceof WorkerFacade) {
                for (CallBack c : ((WorkerFacade) worker).getCallBacks()) {
                    c.afterCommit();
                }
            }
        }
    }

    public static void modify(Worker worker) {
        update(worker);
    }
}
