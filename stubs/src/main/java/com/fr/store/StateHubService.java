/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.store;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named in-memory key/value table shared in this process (the host shares it across a cluster).
 * A value put with a time to live (milliseconds) is gone once that time has passed.
 */
public class StateHubService {

    private static final class Entry {
        private final Object value;
        private final long expireAt;

        private Entry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }

        private boolean expired(long now) {
            return expireAt > 0 && now >= expireAt;
        }
    }

    private final String name;

    private final Map<String, Entry> entries = new ConcurrentHashMap<String, Entry>();

    public StateHubService(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object get(String key) {
        if (key == null) {
            return null;
        }
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.expired(System.currentTimeMillis())) {
            entries.remove(key, entry);
            return null;
        }
        return entry.value;
    }

    public void put(String key, Object value) {
        put(key, value, 0L);
    }

    /**
     * @param timeToLive milliseconds the value is kept; 0 or less keeps it until deleted
     */
    public void put(String key, Object value, long timeToLive) {
        if (key == null) {
            return;
        }
        if (value == null) {
            entries.remove(key);
            return;
        }
        long expireAt = timeToLive > 0 ? System.currentTimeMillis() + timeToLive : 0L;
        entries.put(key, new Entry(value, expireAt));
    }

    public void delete(String key) {
        if (key != null) {
            entries.remove(key);
        }
    }

    public boolean contains(String key) {
        return get(key) != null;
    }

    public Map<String, Object> getAllEntries() {
        long now = System.currentTimeMillis();
        Map<String, Object> all = new HashMap<String, Object>();
        for (Map.Entry<String, Entry> e : entries.entrySet()) {
            if (!e.getValue().expired(now)) {
                all.put(e.getKey(), e.getValue().value);
            }
        }
        return all;
    }
}
