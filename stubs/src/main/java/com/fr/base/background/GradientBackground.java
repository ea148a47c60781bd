/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.background;

import com.fr.general.Background;

import java.awt.Color;
import java.util.Objects;

/** A fill going from a start colour to an end colour; direction 0 is left to right, 1 bottom to top. */
public class GradientBackground extends Background {

    private Color startColor;
    private Color endColor;
    private int direction;

    public GradientBackground() {
        this(Color.WHITE, Color.BLACK);
    }

    public GradientBackground(Color startColor, Color endColor) {
        this(startColor, endColor, 0);
    }

    public GradientBackground(Color startColor, Color endColor, int direction) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.direction = direction;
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

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GradientBackground)) {
            return false;
        }
        GradientBackground other = (GradientBackground) o;
        return direction == other.direction && Objects.equals(startColor, other.startColor)
                && Objects.equals(endColor, other.endColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startColor, endColor, direction);
    }
}
