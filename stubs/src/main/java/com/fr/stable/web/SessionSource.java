/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.web;

/** Where a template session was opened from. */
public enum SessionSource {
    INTEGRATION("integration"), PLATFORM("platform"), DESIGN_PREVIEW("designPreview"), MOBILE("mobile"), SINGLE("single");

    private final String type;

    SessionSource(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
