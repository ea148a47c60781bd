/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config.holder.impl;

import com.fr.config.holder.Conf;

import java.util.Collection;

/**
 * A configuration value that is a collection.
 */
public class ColConf<T extends Collection> extends Conf<T> {

    private static final long serialVersionUID = 1L;

    public ColConf(T value) {
        super(value);
    }

    @SuppressWarnings("unchecked")
    public synchronized void add(Object element) {
        get().add(element);
    }

    public synchronized void remove(Object element) {
        get().remove(element);
    }

    public synchronized void clear() {
        get().clear();
    }
}
