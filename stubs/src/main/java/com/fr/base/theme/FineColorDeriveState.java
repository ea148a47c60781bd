/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.theme;

import java.awt.Color;

/** Derives lighter and darker shades of a colour. */
public class FineColorDeriveState {

    public static final int DERIVE_UP = 1;
    public static final int DERIVE_DOWN = 2;
    public static final int DERIVE_UP_AND_DOWN = 3;

    private FineColorDeriveState() {
    }

    /**
     * {@code count} shades of the colour whose brightness differs by {@code step}: lighter ones,
     * darker ones, or both around the colour.
     */
    public static Color[] getDeriveColorArrByBrightness(int direction, Color color, int count, float step) {
        Color[] colors = new Color[Math.max(0, count)];
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        for (int i = 0; i < colors.length; i++) {
            float offset;
            if (direction == DERIVE_UP) {
                offset = (i + 1) * step;
            } else if (direction == DERIVE_DOWN) {
                offset = -(i + 1) * step;
            } else {
                offset = ((colors.length - 1) / 2f - i) * step;
            }
            float b = Math.max(0f, Math.min(1f, hsb[2] + offset));
            colors[i] = new Color(Color.HSBtoRGB(hsb[0], hsb[1], b));
        }
        return colors;
    }
}
