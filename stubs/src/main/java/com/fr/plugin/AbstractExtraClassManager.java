/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin;

import com.fr.db.fun.impl.AbstractDBAccessProvider;
import com.fr.plugin.injectable.PluginSingleInjection;
import com.fr.stable.db.accessor.LocalDBAccessor;
import com.fr.stable.plugin.ExtraClassManagerProvider;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps what plug-ins inject, by extension point name. A mounted database provider gets its
 * tables in the host database and an accessor at once.
 */
public abstract class AbstractExtraClassManager implements ExtraClassManagerProvider {

    private final Map<String, List<Object>> injected = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> Set<T> getArray(String name) {
        List<Object> list = injected.get(name);
        Set<T> result = new LinkedHashSet<>();
        if (list != null) {
            synchronized (list) {
                for (Object o : list) {
                    result.add((T) o);
                }
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getSingle(String name) {
        List<Object> list = injected.get(name);
        if (list == null) {
            return null;
        }
        synchronized (list) {
            return list.isEmpty() ? null : (T) list.get(list.size() - 1);
        }
    }

    @Override
    public void mount(PluginSingleInjection injection) {
        if (injection == null || injection.getName() == null || injection.getObject() == null) {
            return;
        }
        add(injection.getName(), injection.getObject());
        if (injection.getObject() instanceof AbstractDBAccessProvider) {
            try {
                LocalDBAccessor.getInstance().attach((AbstractDBAccessProvider) injection.getObject());
            } catch (Exception e) {
                throw new IllegalStateException("Cannot prepare tables of " + injection.getObjectClass().getName(), e);
            }
        }
    }

    @Override
    public void demount(PluginSingleInjection injection) {
        if (injection == null || injection.getName() == null) {
            return;
        }
        remove(injection.getName(), injection.getObject());
    }

    public void add(String name, Object object) {
        List<Object> list = injected.computeIfAbsent(name, k -> new ArrayList<>());
        synchronized (list) {
            list.add(object);
        }
    }

    public void remove(String name, Object object) {
        List<Object> list = injected.get(name);
        if (list != null) {
            synchronized (list) {
                list.remove(object);
            }
        }
    }
}
