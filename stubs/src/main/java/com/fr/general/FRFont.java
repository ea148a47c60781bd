/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

import java.awt.Color;
import java.awt.Font;

/** A font with a foreground colour. The apply* methods return a changed copy. */
public class FRFont extends Font {

    private static final int DEFAULT_RESOLUTION = 72;

    private final Color foreground;

    protected FRFont(String name, int style, float size, Color foreground) {
        super(name, style, Math.round(size));
        this.pointSize = size;
        this.foreground = foreground == null ? Color.BLACK : foreground;
    }

    public static FRFont getInstance() {
        return new FRFont("SimSun", Font.PLAIN, 9, Color.BLACK);
    }

    public static FRFont getInstance(Font font) {
        if (font instanceof FRFont) {
            return (FRFont) font;
        }
        return new FRFont(font.getName(), font.getStyle(), font.getSize2D(), Color.BLACK);
    }

    public static FRFont getInstance(String name, int style, int size) {
        return new FRFont(name, style, size, Color.BLACK);
    }

    public static FRFont getInstance(String name, int style, float size) {
        return new FRFont(name, style, size, Color.BLACK);
    }

    public static FRFont getInstance(String name, int style, float size, Color foreground) {
        return new FRFont(name, style, size, foreground);
    }

    /**
     * The last argument (underline style) is kept by no stand-in font.
     */
    public static FRFont getInstance(String name, int style, float size, Color foreground, int underline) {
        return new FRFont(name, style, size, foreground);
    }

    public static FRFont getInstance(String name, int style, int size, Color foreground, int underline) {
        return new FRFont(name, style, size, foreground);
    }

    public static FRFont getInstance(String name, int style, int size, Color foreground) {
        return new FRFont(name, style, size, foreground);
    }

    public Color getForeground() {
        return foreground;
    }

    public FRFont applyName(String name) {
        return new FRFont(name, getStyle(), getSize2D(), foreground);
    }

    public FRFont applyStyle(int style) {
        return new FRFont(getName(), style, getSize2D(), foreground);
    }

    public FRFont applySize(float size) {
        return new FRFont(getName(), getStyle(), size, foreground);
    }

    public FRFont applyForeground(Color foreground) {
        return new FRFont(getName(), getStyle(), getSize2D(), foreground);
    }

    /** The size in pixels at the given screen resolution (the size is in points of 1/72 inch). */
    public int getShowSize(int resolution) {
        return Math.round(getSize2D() * resolution / DEFAULT_RESOLUTION);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FRFont)) {
            return false;
        }
        FRFont other = (FRFont) o;
        return super.equals(o) && foreground.equals(other.foreground);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + foreground.hashCode();
    }

    @Override
    public FRFont clone() {
        return new FRFont(getName(), getStyle(), getSize2D(), foreground);
    }

    public Object setForeground(java.awt.Color arg0) {
        return null;
    }
}
