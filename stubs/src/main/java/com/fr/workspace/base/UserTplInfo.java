/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.base;

/** What one designer user has open in a shared workspace: the templates they lock. */
public class UserTplInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    private String lockedFile = "";

    public UserTplInfo() {
    }

    public UserTplInfo(String username, String lockedFile) {
        this.username = username;
        this.lockedFile = lockedFile == null ? "" : lockedFile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The paths of the locked templates, separated by ";". */
    public String getLockedFile() {
        return lockedFile;
    }

    public void setLockedFile(String lockedFile) {
        this.lockedFile = lockedFile == null ? "" : lockedFile;
    }
}
