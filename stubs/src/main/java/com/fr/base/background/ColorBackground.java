/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.background;


public class ColorBackground {
    public static com.fr.general.Background getInstance(java.awt.Color arg0) {
        return null;
    }

    public Object getColor() {
        return null;
    }
}
