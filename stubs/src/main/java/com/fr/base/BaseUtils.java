/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class BaseUtils {

    private static final java.awt.Canvas MEASURE = new java.awt.Canvas();

    /** The metrics of the font as it measures on screen; a null font measures as Dialog 12. */
    public static java.awt.FontMetrics getFontMetrics(java.awt.Font font) {
        return MEASURE.getFontMetrics(font == null ? new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12) : font);
    }

    /**
     * The width in pixels of a border line style: 0 none, 1 thin, 2 medium, 5 thick, 6 double,
     * others 1.
     */
    public static int getBorderWidth(int borderStyle) {
        switch (borderStyle) {
            case 0:
                return 0;
            case 2:
                return 2;
            case 5:
                return 3;
            case 6:
                return 3;
            default:
                return 1;
        }
    }
    /** Whether both colours are null or give the same colour (with alpha). */
    public static boolean colorEquals(java.awt.Color arg0, java.awt.Color arg1) {
        if (arg0 == null || arg1 == null) {
            return arg0 == arg1;
        }
        return arg0.getRGB() == arg1.getRGB();
    }

    /** A copy of the colour, keeping a theme colour's place; null for null. */
    public static java.awt.Color colorClone(java.awt.Color arg0) {
        if (arg0 instanceof com.fr.base.FineColor) {
            com.fr.base.FineColor fine = (com.fr.base.FineColor) arg0;
            return new com.fr.base.FineColor(fine.getHor(), fine.getVer(), fine.getColor());
        }
        return arg0 == null ? null : new java.awt.Color(arg0.getRGB(), true);
    }

    /** The icon of the class path image; an empty icon when there is none. */
    public static javax.swing.Icon readIcon(String arg0) {
        return com.fr.general.IOUtils.readIcon(arg0);
    }

    /** the image at the class path resource, or null */
    public static java.awt.image.BufferedImage readImage(String path) {
        return com.fr.general.IOUtils.readImage(path);
    }
}
