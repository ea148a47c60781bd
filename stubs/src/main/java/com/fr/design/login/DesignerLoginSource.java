/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.login;

/** Where a sign-in was started from. */
public enum DesignerLoginSource {
    NORMAL,
    GUIDE,
    SWITCH_ACCOUNT,
    BBS_JUMP
}
