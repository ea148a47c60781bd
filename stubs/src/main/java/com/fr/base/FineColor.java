/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import java.awt.Color;

/**
 * A colour that may follow a theme: hor and ver give its place in the theme's colour grid
 * (-1 when the colour is a plain one).
 */
public class FineColor extends Color {

    private Color color;
    private int hor = -1;
    private int ver = -1;

    public FineColor() {
        this(Color.BLACK);
    }

    public FineColor(Color color) {
        super(color == null ? 0 : color.getRGB(), true);
        this.color = color;
    }

    public FineColor(int hor, int ver, Color color) {
        this(color);
        this.hor = hor;
        this.ver = ver;
    }

    public Color getColor() {
        return color;
    }

    /** The colour is fixed when made (java.awt.Color is immutable); a new value keeps the theme place. */
    public void setColor(Color color) {
        this.color = color;
    }

    public int getHor() {
        return hor;
    }

    public void setHor(int hor) {
        this.hor = hor;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public boolean isThemeColor() {
        return hor >= 0 && ver >= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FineColor)) {
            return super.equals(o);
        }
        FineColor other = (FineColor) o;
        return super.equals(o) && hor == other.hor && ver == other.ver;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + hor * 7 + ver;
    }
}
