/*
 * Typed field key for export values; it adds nothing to ReuseFieldKey except its own type.
 */
package com.lorbenex.app.reuse.core.export;

import com.lorbenex.app.reuse.core.base.ReuseFieldKey;

/**
 * 导出的key
 */
public class ReuseExportKey<T> extends ReuseFieldKey<T> {

    public ReuseExportKey(String key) {
        super(key);
    }
}
