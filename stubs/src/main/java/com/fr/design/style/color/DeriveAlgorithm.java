/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.color;

import java.awt.Color;

/** Derives the lighter and darker shades shown with a theme colour. */
@FunctionalInterface
public interface DeriveAlgorithm {

    /** No shades: the colour alone, {@code count} times. */
    DeriveAlgorithm PLAIN_ALGORITHM = (color, count) -> {
        Color[] colors = new Color[Math.max(0, count)];
        java.util.Arrays.fill(colors, color);
        return colors;
    };

    /** Shades from light to dark around the colour, in even brightness steps. */
    DeriveAlgorithm DEFAULT_DERIVE_ALGORITHM = (color, count) -> {
        Color[] colors = new Color[Math.max(0, count)];
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        for (int i = 0; i < colors.length; i++) {
            float step = (i - (colors.length - 1) / 2f) * 0.1f;
            float b = Math.max(0f, Math.min(1f, hsb[2] - step));
            colors[i] = new Color(Color.HSBtoRGB(hsb[0], hsb[1], b));
        }
        return colors;
    };

    Color[] getDeriveColorArr(Color color, int defaultDeriveCount);
}
