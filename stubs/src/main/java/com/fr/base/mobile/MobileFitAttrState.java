/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.mobile;

public enum MobileFitAttrState {
    HORIZONTAL, VERTICAL, BIDIRECTIONAL, NONE
}
