/*
 * Converts between java.awt.Color and CSS-style color strings. One method writes an uppercase
 * "#RRGGBBAA" hex string. The other reads rgba(...), rgb(...) or "#RRGGBB[AA]" text back into a
 * Color, falling back to white on empty or unparseable input.
 */
package com.fr.plugin.wysiwyg.common;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

import java.awt.Color;

public class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Alpha is written last, so Color(48, 49, 51, 204) becomes "#303133CC", which the hex branch
     * of parseColorWithAlpha reads back to the same color.
     */
    public static String getColorHexString(Color color) {
        return String.format("#%02x%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).toUpperCase();
    }

    public static Color parseColorWithAlpha(String colorStr) {

        if (StringUtils.isEmpty(colorStr)) {
            return Color.WHITE;
        }

        try {
            if (colorStr.startsWith("rgba(")) { // rgba(48, 49, 51, 0.5)
                String[] strings = colorStr.split(",");
                int red = Integer.parseInt(strings[0].replace("rgba(", "").trim());
                int green = Integer.parseInt(strings[1].trim());
                int blue = Integer.parseInt(strings[2].trim());
                // The fractional alpha is scaled to 0-255 and truncated, so 0.5 gives 127, not
                // 128.
                int alpha = (int) (Double.parseDouble(strings[3].replace(")", "").trim()) * 255);
                return new Color(red, green, blue, alpha);
            } else if (colorStr.startsWith("rgb(")) {
                String[] strings = colorStr.split(",");
                int red = Integer.parseInt(strings[0].replace("rgb(", "").trim());
                int green = Integer.parseInt(strings[1].trim());
                // Only the blue part is parsed as a double and then truncated, so "rgb(1, 2, 3.7)"
                // yields blue 3.
                int blue = (int) Double.parseDouble(strings[2].replace(")", "").trim());
                return new Color(red, green, blue);
            } else {
                // #303133CC 此时透明度为80%
                int red = Integer.parseInt(colorStr.substring(1, 3), 16);
                int green = Integer.parseInt(colorStr.substring(3, 5), 16);
                int blue = Integer.parseInt(colorStr.substring(5, 7), 16);
                int alpha = 255;
                // A 7-character string keeps the opaque default, and only a 9-character one
                // supplies its own alpha. Bad hex, a too-short string, or values Color rejects all
                // throw and end in the catch below.
                if (colorStr.length() == 9) {
                    alpha = Integer.parseInt(colorStr.substring(7, 9), 16);
                }
                return new Color(red, green, blue, alpha);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return Color.WHITE;
        }
    }

}
