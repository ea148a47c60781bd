/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.exporter;

import java.util.Set;

/** Looks at a template before an export: which of its fonts the server lacks. */
public interface ExportChecker {

    Set<String> checkFont(String templatePath);
}
