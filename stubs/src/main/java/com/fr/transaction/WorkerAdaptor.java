/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.transaction;

import com.fr.config.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A configuration change over the given configuration classes; subclasses give run(). */
public abstract class WorkerAdaptor implements Worker {

    private final Class<? extends Configuration>[] targets;

    @SuppressWarnings("unchecked")
    public WorkerAdaptor(Class<?> target, Class<?>... others) {
        List<Class<?>> all = new ArrayList<Class<?>>();
        all.add(target);
        if (others != null) {
            all.addAll(Arrays.asList(others));
        }
        this.targets = all.toArray(new Class[0]);
    }

    public Class<? extends Configuration>[] targets() {
        return targets;
    }
}
