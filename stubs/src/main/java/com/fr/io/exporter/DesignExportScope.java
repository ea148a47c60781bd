/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.exporter;

public enum DesignExportScope implements ExporterKey {
    FINE_BOOK, FINE_FORM, FINE_FVS
}
