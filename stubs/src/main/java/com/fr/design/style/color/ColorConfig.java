/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.color;

import java.awt.Color;

/** One column of the colour picker: how its shades are derived from the theme colour. */
public class ColorConfig {

    public static final int DEFAULT_DERIVE_COUNT = 5;

    private final DeriveAlgorithm deriveAlgorithm;
    private final boolean themeColor;

    private ColorConfig(DeriveAlgorithm deriveAlgorithm, boolean themeColor) {
        this.deriveAlgorithm = deriveAlgorithm;
        this.themeColor = themeColor;
    }

    public static ColorConfig createThemeColorConfig(DeriveAlgorithm algorithm) {
        return new ColorConfig(algorithm, true);
    }

    public static ColorConfig createStandardColorConfig(DeriveAlgorithm algorithm) {
        return new ColorConfig(algorithm, false);
    }

    public boolean isThemeColor() {
        return themeColor;
    }

    public DeriveAlgorithm getDeriveAlgorithm() {
        return deriveAlgorithm;
    }

    public Color[] getColorArray(Color color) {
        return deriveAlgorithm.getDeriveColorArr(color, DEFAULT_DERIVE_COUNT);
    }
}
