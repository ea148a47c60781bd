/*
 * Export option keys; each DefaultExportOptions constant carries the string returned by getKey,
 * e.g. EXPORT_TYPE maps to dataExportType.
 */
package com.lorbenex.app.reuse.core.base;

public interface ExportOptionsKey extends OptionsKey {

    enum DefaultExportOptions implements ExportOptionsKey {
        DATA_EXPORT("dataExport"),
        EXPORT_TYPE("dataExportType"),
        MAIN_CONTENT("mainContent");


        private final String key;

        DefaultExportOptions(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }
}
