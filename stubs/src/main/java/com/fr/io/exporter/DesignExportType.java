/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.exporter;

public enum DesignExportType {
    EMBEDDED_CPT, EMBEDDED_FRM, EMBEDDED_FVS
}
