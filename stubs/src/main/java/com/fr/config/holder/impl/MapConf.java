/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config.holder.impl;

import com.fr.config.holder.Conf;

import java.util.Map;

/**
 * A configuration value that is a map.
 */
public class MapConf<T extends Map> extends Conf<T> {

    private static final long serialVersionUID = 1L;

    public MapConf(T value) {
        super(value);
    }

    public synchronized Object get(Object key) {
        return get() == null ? null : get().get(key);
    }

    @SuppressWarnings("unchecked")
    public synchronized void put(Object key, Object value) {
        get().put(key, value);
    }

    public synchronized boolean containsKey(Object key) {
        return get() != null && get().containsKey(key);
    }

    public synchronized void remove(Object key) {
        get().remove(key);
    }

    public synchronized void clear() {
        get().clear();
    }

    /**
     * The copy holds its own copy of the map, so changing one does not change the other.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException {
        MapConf<T> copy = (MapConf<T>) super.clone();
        if (get() != null) {
            copy.set((T) new java.util.LinkedHashMap<Object, Object>(get()));
        }
        return copy;
    }
}
