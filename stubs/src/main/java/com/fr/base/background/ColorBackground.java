/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.background;

import com.fr.general.Background;

import java.awt.Color;
import java.util.Objects;

/** A fill with one colour. */
public class ColorBackground extends Background {

    private Color color;

    protected ColorBackground(Color color) {
        this.color = color;
    }

    public static ColorBackground getInstance() {
        return new ColorBackground(null);
    }

    public static ColorBackground getInstance(Color color) {
        return new ColorBackground(color);
    }

    public Color getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorBackground && Objects.equals(color, ((ColorBackground) o).color);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(color);
    }
}
