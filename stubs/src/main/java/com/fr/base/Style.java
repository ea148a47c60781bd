/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


/**
 * How a cell looks: its font and its background. A style is not changed in place: derive gives a
 * new style with one part replaced.
 */
public class Style implements Cloneable {

    public static final Style DEFAULT_STYLE = new Style(com.fr.general.FRFont.getInstance(), null);

    private final com.fr.general.FRFont frFont;
    private final com.fr.general.Background background;

    public Style() {
        this(com.fr.general.FRFont.getInstance(), null);
    }

    private Style(com.fr.general.FRFont frFont, com.fr.general.Background background) {
        this.frFont = frFont;
        this.background = background;
    }

    public static Style getInstance() {
        return DEFAULT_STYLE;
    }

    public com.fr.general.FRFont getFRFont() {
        return frFont;
    }

    public Style deriveFRFont(com.fr.general.FRFont frFont) {
        return new Style(frFont, background);
    }

    /** The background, or null when the cell has none. */
    public com.fr.general.Background getBackground() {
        return background;
    }

    public Style deriveBackground(com.fr.general.Background background) {
        return new Style(frFont, background);
    }
}
