/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.exporter;

/** Names the kind of template an exporter provider exports. */
public interface ExporterKey {
}
