/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.base.mode;

/** The mode the whole designer is in. */
public class DesignModeContext {

    private static volatile DesignerMode mode = DesignerMode.NORMAL;

    private DesignModeContext() {
    }

    public static void switchTo(DesignerMode designerMode) {
        mode = designerMode == null ? DesignerMode.NORMAL : designerMode;
    }

    public static DesignerMode getMode() {
        return mode;
    }

    public static boolean isDuchampMode() {
        return mode == DesignerMode.DUCHAMP;
    }

    public static boolean isVcsMode() {
        return mode == DesignerMode.VCS;
    }

    public static boolean isAuthorityEditing() {
        return mode == DesignerMode.AUTHORITY;
    }
}
