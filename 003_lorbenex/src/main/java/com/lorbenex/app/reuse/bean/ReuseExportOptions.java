/*
 * Export options map with typed keys. Entries are stored under key.getKey(), so string and typed
 * lookups see the same entry.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.base.ExportOptionsKey;

public class ReuseExportOptions extends ReuseOptions {
    private static final long serialVersionUID = -5220529774344608868L;

    public ReuseExportOptions() {
    }


    public ReuseExportOptions(ReuseOptions options) {
        super(options);
    }

    /**
     * Returns defaultValue for an absent or null entry; the cast is unchecked, so a wrong T fails
     * at the caller.
     */
    public <T> T optOption(ExportOptionsKey key, T defaultValue) {
        Object value = this.get(key.getKey());
        return value == null ? defaultValue : (T) value;
    }

    public void putOption(ExportOptionsKey key, Object value) {
        this.put(key.getKey(), value);
    }
}
