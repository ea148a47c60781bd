/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class ChartColorMatching {
    public java.util.List<java.awt.Color> getColorList() {
        return null;
    }

    public boolean getGradient() {
        return false;
    }

    public String getId() {
        return null;
    }
}
