/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

/** Where a template session was opened from. */
public enum SessionSource {
    INTEGRATION(0), PLATFORM(1), DESIGN_PREVIEW(2), MOBILE(3);

    private final int type;

    SessionSource(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
