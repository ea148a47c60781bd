/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.util;

import java.awt.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * "#RRGGBB" or "#AARRGGBB" (alpha first) to a color; null for text that is not such.
     */
    public static Color hexToColor(String hex) {
        if (hex == null) {
            return null;
        }
        String h = hex.startsWith("#") ? hex.substring(1) : hex;
        try {
            if (h.length() == 6) {
                return new Color(Integer.parseInt(h, 16));
            }
            if (h.length() == 8) {
                long v = Long.parseLong(h, 16);
                return new Color((int) ((v >> 16) & 0xFF), (int) ((v >> 8) & 0xFF), (int) (v & 0xFF), (int) ((v >> 24) & 0xFF));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    /**
     * "#RRGGBB" of the color.
     */
    public static String getColorHexString(Color color) {
        if (color == null) {
            return null;
        }
        return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * "#RRGGBB", "#AARRGGBB" or "rgba(r,g,b,a)" (a from 0 to 1) to a color.
     */
    public static Color parseColorWithAlpha(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (t.startsWith("rgba(") && t.endsWith(")")) {
            String[] parts = t.substring(5, t.length() - 1).split(",");
            if (parts.length == 4) {
                return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()), Math.round(Float.parseFloat(parts[3].trim()) * 255));
            }
        }
        if (t.startsWith("rgb(") && t.endsWith(")")) {
            String[] parts = t.substring(4, t.length() - 1).split(",");
            if (parts.length == 3) {
                return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
        }
        return hexToColor(t);
    }
}
