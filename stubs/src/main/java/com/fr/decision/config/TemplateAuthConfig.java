/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.config;

/**
 * Template authority settings: whether template authority is on and its kind (a number of
 * com.fr.decision.webservice.impl.template.*TemplateAuthType).
 */
public class TemplateAuthConfig {

    private static final TemplateAuthConfig INSTANCE = new TemplateAuthConfig();

    private volatile boolean tempAuthOpen = false;
    private volatile int tempAuthType = 0;

    public static TemplateAuthConfig getInstance() {
        return INSTANCE;
    }

    public boolean getTempAuthOpen() {
        return tempAuthOpen;
    }

    public void setTempAuthOpen(boolean tempAuthOpen) {
        this.tempAuthOpen = tempAuthOpen;
    }

    public int getTempAuthType() {
        return tempAuthType;
    }

    public void setTempAuthType(int tempAuthType) {
        this.tempAuthType = tempAuthType;
    }
}
