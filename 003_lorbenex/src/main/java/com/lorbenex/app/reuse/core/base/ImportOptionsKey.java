/*
 * Import option keys; the only default, APPLY_DIR, returns applyDir from getKey, following the
 * same pattern as the export keys.
 */
package com.lorbenex.app.reuse.core.base;

public interface ImportOptionsKey extends OptionsKey {

    enum DefaultImportOptionsKey implements ImportOptionsKey {
        APPLY_DIR("applyDir")
        ;

        private final String key;

        DefaultImportOptionsKey(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }
}
