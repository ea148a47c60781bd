/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.transaction;

/**
 * Runs configuration changes one at a time; a committed change is saved (ConfigContext.save).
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
            // committed: the changed configurations are kept in the work folder
            if (worker.targets() != null) {
                for (Class<?> target : worker.targets()) {
                    com.fr.config.ConfigContext.save(target);
                }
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
