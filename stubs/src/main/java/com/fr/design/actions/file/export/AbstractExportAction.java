/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions.file.export;

public abstract class AbstractExportAction<T> {
}
