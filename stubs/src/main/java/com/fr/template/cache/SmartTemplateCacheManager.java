/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.template.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Read templates by path, with the file's last-modified time: a cached template is handed back
 * while the file is unchanged and the check does not call it invalid; else it is read again.
 */
public class SmartTemplateCacheManager {

    private static final SmartTemplateCacheManager INSTANCE = new SmartTemplateCacheManager();

    private final Map<String, Entry> cache = new ConcurrentHashMap<String, Entry>();

    public static SmartTemplateCacheManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrComputeCache(String path, long lastModified, Predicate<T> invalid, Supplier<T> reader) {
        Entry e = cache.get(path);
        if (e != null && e.lastModified == lastModified && !invalid.test((T) e.value)) {
            return (T) e.value;
        }
        T value = reader.get();
        if (value == null) {
            cache.remove(path);
        } else {
            cache.put(path, new Entry(lastModified, value));
        }
        return value;
    }

    public void remove(String path) {
        cache.remove(path);
    }

    public void clear() {
        cache.clear();
    }

    private static final class Entry {
        final long lastModified;
        final Object value;

        Entry(long lastModified, Object value) {
            this.lastModified = lastModified;
            this.value = value;
        }
    }
}
