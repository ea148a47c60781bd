/*
 * Import options map with typed keys, stored under key.getKey(), so typed and string lookups share
 * entries.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.base.ImportOptionsKey;

public class ReuseImportOptions extends ReuseOptions {
    private static final long serialVersionUID = -495747038114141842L;

    public ReuseImportOptions() {
    }

    public ReuseImportOptions(ReuseOptions options) {
        super(options);
    }

    /**
     * Returns defaultValue for an absent or null entry; the cast is unchecked, so a wrong T fails
     * at the caller.
     */
    public <T> T optOption(ImportOptionsKey key, T defaultValue) {
        Object value = this.get(key.getKey());
        return value == null ? defaultValue : (T) value;
    }

    public void putOption(ImportOptionsKey key, Object value) {
        this.put(key.getKey(), value);
    }

}
