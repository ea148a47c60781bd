/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;


public class Background extends com.fr.base.background.ColorBackground {
    public Object getBackgroundType() {
        return null;
    }
}
