/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.background.gradient;

import javax.swing.JPanel;
import java.awt.Color;
import java.awt.Dimension;

/** A gradient bar between two fixed colours. */
public class FixedGradientBarNoTheme extends FixedGradientBar {

    /** The default end colour of a new gradient. */
    public static final Color NEW_CHARACTER = new Color(0x0099ff);

    private Color startColor = Color.WHITE;
    private Color endColor = NEW_CHARACTER;

    public FixedGradientBarNoTheme(int minimum, int maximum) {
        setPreferredSize(new Dimension(Math.max(maximum, minimum), 20));
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color startColor) {
        this.startColor = startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor(Color endColor) {
        this.endColor = endColor;
    }
}
