/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.vcs;

/** The designer's version control settings. */
public class VcsConfigManager {

    private static final VcsConfigManager INSTANCE = new VcsConfigManager();

    private volatile boolean vcsEnable;

    public static VcsConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isVcsEnable() {
        return vcsEnable;
    }

    public void setVcsEnable(boolean vcsEnable) {
        this.vcsEnable = vcsEnable;
    }
}
