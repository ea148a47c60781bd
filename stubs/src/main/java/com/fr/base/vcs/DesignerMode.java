/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.vcs;

/** Whether the designer shows a template from version history. */
public class DesignerMode {

    private static volatile boolean vcsMode;

    private DesignerMode() {
    }

    public static boolean isVcsMode() {
        return vcsMode;
    }

    /** Whether the designer edits permissions instead of the template. */
    public static boolean isAuthorityEditing() {
        return com.fr.design.base.mode.DesignModeContext.isAuthorityEditing();
    }

    public static void setVcsMode(boolean mode) {
        vcsMode = mode;
    }
}
