/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.vcs.common;

/** Version control helpers. */
public class VcsHelper {

    private static final VcsHelper INSTANCE = new VcsHelper();

    private volatile boolean legacyMode = true;

    public static VcsHelper getInstance() {
        return INSTANCE;
    }

    /** Legacy mode keeps versions only on explicit saves. */
    public boolean isLegacyMode() {
        return legacyMode;
    }

    /** Whether versions are kept automatically on every save; only outside legacy mode. */
    public boolean checkAutoSaveSupport() {
        return !legacyMode;
    }

    public void setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    /**
     * Moves the version history kept for a template to its new path; the stand-in host keeps none.
     */
    public void moveVcs(String oldPath, String newPath) {
    }
}
