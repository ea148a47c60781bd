/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions.core;

/** Where the designer's editors and actions are looked up. */
public class ActionFactory {

    private static volatile boolean editorReleased;

    private ActionFactory() {
    }

    /** Lets go of the cell editors cached for the template that is closed. */
    public static void editorRelease() {
        editorReleased = true;
    }

    public static boolean isEditorReleased() {
        return editorReleased;
    }
}
