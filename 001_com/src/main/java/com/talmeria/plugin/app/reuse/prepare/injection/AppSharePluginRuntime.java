/*
 * Process-wide registry that records which AppShareInjection entries are mounted, grouped by the
 * PluginModule that owns them. AppShareInjection.mount and demount call add and remove on it. The
 * contain, isMainClass and get queries search either a single module's list or every list. Lookups
 * match by injection name or by the object's fully qualified class name, and results come back as
 * HashSets of the injected objects.
 */
package com.talmeria.plugin.app.reuse.prepare.injection;

import com.fr.plugin.context.PluginRuntime;
import com.fr.plugin.injectable.PluginModule;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppSharePluginRuntime implements PluginRuntime {

    /**
     * Each module maps to an ArrayList in insertion order. remove never deletes a key, so a module
     * whose entries are all removed keeps an empty list.
     */
    private final Map<PluginModule, List<AppShareInjection>> injectionMap = new ConcurrentHashMap<>();

    public static AppSharePluginRuntime getInstance() {
        return AppSharePluginRuntimeHolder.INSTANCE;
    }

    /**
     * The holder idiom creates INSTANCE lazily, the first time getInstance loads this nested
     * class.
     */
    private static class AppSharePluginRuntimeHolder {

        private static final AppSharePluginRuntime INSTANCE = new AppSharePluginRuntime();
    }

    public boolean contain(String name) {
        if (StringUtils.isBlank(name)) {
            return false;
        }
        for (Map.Entry<PluginModule, List<AppShareInjection>> entry : injectionMap.entrySet()) {
            for (AppShareInjection injection : entry.getValue()) {
                if (name.equals(injection.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean contain(PluginModule module) {
        // Returns false both when the module is absent and when its list has been emptied by
        // remove.
        return injectionMap.get(module) != null && (!injectionMap.get(module).isEmpty());
    }

    public boolean contain(PluginModule module, String name) {
        if (StringUtils.isBlank(name)) {
            return false;
        }
        if (contain(module)) {
            for (AppShareInjection injection : injectionMap.get(module)) {
                if (name.equals(injection.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares against Class.getName. For example, the dialect creator injection matches
     * "com.talmeria.plugin.app.reuse.example.core.ExampleDBDialectCreator".
     */
    public boolean isMainClass(String className) {
        if (StringUtils.isBlank(className)) {
            return false;
        }
        for (Map.Entry<PluginModule, List<AppShareInjection>> entry : injectionMap.entrySet()) {
            for (AppShareInjection injection : entry.getValue()) {
                if (className.equals(injection.getObjectClass().getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cast to T is unchecked, so a wrong T only fails where the caller uses an element. Unlike
     * contain, this method has no blank check, so a null name throws. With the two
     * "DBAccessProvider" injections mounted, it returns both provider objects.
     */
    public <T> Set<T> get(String name) {
        Set<T> result = new HashSet<>();
        for (Map.Entry<PluginModule, List<AppShareInjection>> entry : injectionMap.entrySet()) {
            for (AppShareInjection injection : entry.getValue()) {
                if (name.equals(injection.getName())) {
                    result.add((T) injection.getObject());
                }
            }
        }
        return result;
    }

    public <T> Set<T> get(PluginModule module, String name) {
        Set<T> result = new HashSet<>();
        if (contain(module)) {
            for (AppShareInjection injection : injectionMap.get(module)) {
                if (name.equals(injection.getName())) {
                    result.add((T) injection.getObject());
                }
            }
        }
        return result;
    }

    public Set<?> get(PluginModule module) {
        Set<Object> set = new HashSet<>();
        List<AppShareInjection> list = injectionMap.get(module);
        if (list != null) {
            for (AppShareInjection injection : list) {
                set.add(injection.getObject());
            }
        }
        return set;
    }

    public Set<?> get() {
        Set<Object> result = new HashSet<>();
        for (Map.Entry<PluginModule, List<AppShareInjection>> entry : injectionMap.entrySet()) {
            for (AppShareInjection injection : entry.getValue()) {
                result.add(injection.getObject());
            }
        }
        return result;
    }

    public void add(PluginModule module, List<AppShareInjection> injection) {
        for (AppShareInjection item : injection) {
            add(module, item);
        }
    }

    public void add(PluginModule module, AppShareInjection injection) {
        // Rejects the NULL placeholder too, because its name is blank.
        if (module == null || injection == null || StringUtils.isBlank(injection.getName())) {
            return;
        }
        List<AppShareInjection> injectionList = injectionMap.get(module);
        if (injectionList == null) {
            injectionList = new ArrayList<>();
            injectionMap.put(module, injectionList);
        }
        // Nothing checks for duplicates, so adding the same injection twice stores it twice. The
        // get methods then fold the two into one element, because they return sets.
        injectionList.add(injection);
    }

    public void remove(PluginModule module, AppShareInjection injection) {
        List<AppShareInjection> injectionList = injectionMap.get(module);
        if (injectionList != null) {
            // List.remove drops only the first element that matches equals. AppShareInjection does
            // not override equals here, so the match is by identity.
            injectionList.remove(injection);
        }
    }

    /**
     * Drops every module and its list at once, without calling demount on any injection.
     */
    public void destroy() {
        injectionMap.clear();
    }
}
