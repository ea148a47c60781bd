/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.authority.data;

/** An entry of the platform's directory (a template, a link...) that authority is given on. */
public class Authority {

    private String id;
    private String displayName;
    private String path;

    public Authority() {
    }

    public Authority(String id, String displayName, String path) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }
}
