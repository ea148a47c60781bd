/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The engine's HTTP cache: responses kept by URL. */
public class HttpCache {

    private final Map<String, byte[]> entries = new ConcurrentHashMap<>();

    public void put(String url, byte[] body) {
        entries.put(url, body);
    }

    public int size() {
        return entries.size();
    }

    public void clear() {
        entries.clear();
    }
}
