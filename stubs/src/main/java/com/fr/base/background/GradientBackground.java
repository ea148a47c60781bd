/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.background;


public class GradientBackground {
    public Object getDirection() {
        return null;
    }

    public java.awt.Color getStartColor() {
        return null;
    }

    public java.awt.Color getEndColor() {
        return null;
    }
}
