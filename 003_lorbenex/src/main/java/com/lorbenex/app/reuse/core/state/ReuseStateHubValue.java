/*
 * Wraps one key of a shared StateHub service as a typed value holder. The static key helpers build
 * colon-joined keys, and each instance reads, writes or deletes only its own key. Every instance
 * uses the same service, so two instances built with the same key see and overwrite the same
 * stored value. Store failures are logged and never thrown.
 */
package com.lorbenex.app.reuse.core.state;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;
import com.fr.third.guava.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个值缓存
 *
 */
public class ReuseStateHubValue<T> {

    private static final StateHubService STATE_HUB = StateHubManager.applyForCleanableService("reuseStateHub");

    private String key;

    private T defaultValue;

    public ReuseStateHubValue(String key) {
        this.key = key;
    }

    /**
     * The default is written only when nothing is stored under the key yet, so a second instance
     * for the same key (e.g. to query an export's stage) reads the stored value.
     */
    public ReuseStateHubValue(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        if (get() == null) {
            set(defaultValue);
        }
    }

    /**
     * Puts the class's fully qualified name first, e.g. key(Foo.class, "a", "b") for a class
     * com.x.Foo gives "com.x.Foo:a:b".
     */
    public static String key(Class<?> clazz, String... keys) {
        List<String> list = new ArrayList<>();
        list.add(clazz.getName());
        list.addAll(Lists.newArrayList(keys));
        return key(list.toArray(new String[]{}));
    }

    public static String key(String... keys) {
        return String.join(":", keys);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        try {
            // The cast to T is unchecked, so a stored value of another type surfaces as a
            // ClassCastException at the caller, not here.
            return (T) STATE_HUB.get(key);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
            // Null when the one-argument constructor was used.
            return defaultValue;
        }
    }

    public void set(T value) {
        try {
            STATE_HUB.put(key, value);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
    }

    public void clear() {
        try {
            STATE_HUB.delete(key);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
    }
}
