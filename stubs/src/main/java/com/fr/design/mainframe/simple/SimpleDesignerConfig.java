/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.simple;

import com.fr.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named group of designer settings kept as name-value pairs in the designer's settings file. */
public class SimpleDesignerConfig {

    private final String name;
    private final Map<String, String> attrs = new LinkedHashMap<>();

    public SimpleDesignerConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void addAttr(String key, String value) {
        attrs.put(key, value);
    }

    public synchronized String getAttr(String key) {
        return attrs.get(key);
    }

    public synchronized void removeAttr(String key) {
        attrs.remove(key);
    }

    public synchronized Map<String, String> getAttrs() {
        return new LinkedHashMap<>(attrs);
    }

    /** The settings as one JSON object. */
    public synchronized JSONObject getContent() {
        JSONObject content = JSONObject.create();
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            content.put(e.getKey(), e.getValue());
        }
        return content;
    }
}
