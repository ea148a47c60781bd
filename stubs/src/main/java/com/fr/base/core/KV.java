/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.core;

/**
 * A key with a value.
 */
public class KV {

    private String key;
    private Object value;

    public KV() {
    }

    public KV(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
