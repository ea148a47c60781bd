/*
 * Holds extension points in a LinkedHashMap keyed by extensionKey. getNodes is a live view in
 * first-registration order, and re-registering a key replaces its point without moving it.
 */
package com.lorbenex.app.reuse.core.extension;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseExtension<T extends ExtensionPoint> {
    private final Map<String, T> pointMap = new LinkedHashMap<>();

    public void register(T point) {
        pointMap.put(point.extensionKey(), point);
    }

    public void unregister(T point) {
        pointMap.remove(point.extensionKey());
    }

    public T get(String key) {
        return pointMap.get(key);
    }

    public Collection<T> getNodes() {
        return pointMap.values();
    }
}
