/*
 * String-keyed option map. Its copy constructor copies the entries shallowly, and optOption
 * returns the given default for an absent or null value.
 */
package com.lorbenex.app.reuse.bean;

import java.util.HashMap;

public class ReuseOptions extends HashMap<String, Object> {
    private static final long serialVersionUID = -2054802234384405183L;

    public ReuseOptions() {
    }

    public ReuseOptions(ReuseOptions options) {
        super(options);
    }

    public <T> T optOption(String key, T defaultValue) {
        Object value = this.get(key);
        return value == null ? defaultValue : (T) value;
    }

}
