/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.transaction;

import com.fr.config.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A configuration change with callbacks told whether it was committed or rolled back. */
public abstract class WorkerFacade implements Worker {

    private final Class<? extends Configuration>[] targets;
    private final List<CallBack> callBacks = new CopyOnWriteArrayList<CallBack>();

    @SuppressWarnings("unchecked")
    public WorkerFacade(Class<?>... targets) {
        this.targets = (Class<? extends Configuration>[]) targets;
    }

    public WorkerFacade addCallBack(CallBack callBack) {
        if (callBack != null) {
            callBacks.add(callBack);
        }
        return this;
    }

    public List<CallBack> getCallBacks() {
        return callBacks;
    }

    public Class<? extends Configuration>[] targets() {
        return targets;
    }
}
