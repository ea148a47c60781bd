/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.stable.FCloneable;

/**
 * Sees every object cloned while it is the current thread's collector; collect() clones the
 * root object for that purpose.
 */
public class CloneCollector {

    private static final ThreadLocal<CloneCollector> threadLocal = new ThreadLocal<>();

    private final FCloneable rootObject;

    public CloneCollector(FCloneable rootObject) {
        this.rootObject = rootObject;
    }

    public static void setCollector(CloneCollector collector) {
        threadLocal.set(collector);
    }

    public static void clearCollector() {
        threadLocal.remove();
    }

    public static CloneCollector getCollector() {
        return threadLocal.get();
    }

    /**
     * Tells the current collector, if any, of a cloned object.
     */
    public static void onClone(Object object) {
        CloneCollector collector = threadLocal.get();
        if (collector != null) {
            collector.collect(object);
        }
    }

    public void collect(Object object) {
    }

    public void collect() {
        if (rootObject == null) {
            return;
        }
        onClone(rootObject);
        try {
            rootObject.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
