/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun;

/** Adds javascript files (class path resources) to the pages' bundles. */
public interface JavaScriptFileHandler {

    String MARK_STRING = "JavaScriptFileHandler";

    String[] pathsForFiles();
}
