/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.range.glyph;


/** One stop of a colour gradient: its position (0 to 1) and colour. */
public class GradualColorDist {

    private float position;
    private java.awt.Color color;

    public java.awt.Color getColor() {
        return color;
    }

    public GradualColorDist() {
    }

    public GradualColorDist(float arg0, java.awt.Color arg1) {
        this.position = arg0;
        this.color = arg1;
    }

    public GradualColorDist(int arg0, java.awt.Color arg1) {
        this((float) arg0, arg1);
    }

    public float getPosition() {
        return position;
    }
}
