/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.range.glyph;


public class GradualColorDist {
    public java.awt.Color getColor() {
        return null;
    }

    public GradualColorDist() {
    }

    public GradualColorDist(float arg0, java.awt.Color arg1) {
    }

    public GradualColorDist(int arg0, java.awt.Color arg1) {
    }

    public int getPosition() {
        return 0;
    }
}
