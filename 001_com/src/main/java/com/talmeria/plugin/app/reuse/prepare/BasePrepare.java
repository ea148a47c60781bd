/*
 * Gives prepare classes a start/stop contract and a wrapper that logs any Throwable from a step
 * instead of rethrowing it.
 */
package com.talmeria.plugin.app.reuse.prepare;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;

public abstract class BasePrepare {

    public abstract void start();

    public abstract void stop();

    protected void wrapWithTryCatch(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable e) {
            // The log message is tagged with the subclass name, for example "[AppSharePrepare]:
            // message".
            AppReuseLogger.getLogger().error(String.format("[%s]: %s", getPrepareName(), e.getMessage()), e);
        }
    }

    protected String getPrepareName() {
        return this.getClass().getSimpleName();
    }
}
