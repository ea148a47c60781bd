/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.worker.save;

/** A save worker that has nothing to save and succeeds. */
public class EmptyCallBackSaveWorker extends CallbackSaveWorker {

    public EmptyCallBackSaveWorker() {
        super(() -> true, null);
    }
}
