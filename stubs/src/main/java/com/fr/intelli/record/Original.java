/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.record;

/** Where a recorded function comes from. */
public enum Original {
    EMBED, PLUGIN
}
