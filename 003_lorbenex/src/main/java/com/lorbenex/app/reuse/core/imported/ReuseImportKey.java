/*
 * Typed field key for import-side values, adding nothing to its parent.
 */
package com.lorbenex.app.reuse.core.imported;

import com.lorbenex.app.reuse.core.base.ReuseFieldKey;

public class ReuseImportKey<T> extends ReuseFieldKey<T> {
    public ReuseImportKey(String key) {
        super(key);
    }
}
