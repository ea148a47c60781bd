/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ifilechooser;

public enum FileSelectionMode {
    FILE,
    DIR,
    MULTIPLE_FILE
}
