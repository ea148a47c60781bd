/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.login;

/** How the user signed in to the designer. */
public enum DesignerLoginType {
    UNKNOWN(-1),
    NORMAL_LOGIN(0),
    SMS_LOGIN(1);

    private final int type;

    DesignerLoginType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
