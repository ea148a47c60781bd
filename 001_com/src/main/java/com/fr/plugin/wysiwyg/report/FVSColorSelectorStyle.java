/*
 * Holds ten theme colour configurations, built once at class load. The first derives shades both
 * up and down by brightness, with 0.08f passed as the brightness argument. The second uses the
 * default derive algorithm, and the remaining eight use the plain algorithm.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.theme.FineColorDeriveState;
import com.fr.design.style.color.ColorConfig;
import com.fr.design.style.color.DeriveAlgorithm;

import java.util.ArrayList;
import java.util.List;

public class FVSColorSelectorStyle {
    /**
     * Public and mutable, so entries added or removed by any caller are seen by all later readers.
     */
    public static final List<ColorConfig> COLOR_CONFIG = new ArrayList<>();

    static {
        // The lambda receives the base colour and the derive count and returns the derived colour
        // array.
        COLOR_CONFIG.add(ColorConfig.createThemeColorConfig((color, defaultDeriveCount) ->
                FineColorDeriveState.getDeriveColorArrByBrightness(FineColorDeriveState.DERIVE_UP_AND_DOWN,
                        color, defaultDeriveCount, 0.08f)));
        COLOR_CONFIG.add(ColorConfig.createThemeColorConfig(DeriveAlgorithm.DEFAULT_DERIVE_ALGORITHM));
        COLOR_CONFIG.add(ColorConfig.createThemeColorConfig(DeriveAlgorithm.PLAIN_ALGORITHM));
        COLOR_CONFIG.add(ColorConfig.createThemeColorConfig(DeriveAlgorithm.PLAIN_ALGORITHM));
        COLOR_CONFIG.add(ColorConfig.createThemeColorConfig(DeriveAlgorithm.PLAIN_ALGORITHM));
        COLOR_CONFIG.add(ColorConfig.createThemeColorConfig(DeriveAlgorithm.PLAIN_ALGORITHM));
        COLOR_CONFIG.add(ColorConfig.createThemeColorConfig(DeriveAlgorithm.PLAIN_ALGORITHM));
        COLOR_CONFIG.add(ColorConfig.createThemeColorConfig(DeriveAlgorithm.PLAIN_ALGORITHM));
        COLOR_CONFIG.add(ColorConfig.createThemeColorConfig(DeriveAlgorithm.PLAIN_ALGORITHM));
        COLOR_CONFIG.add(ColorConfig.createThemeColorConfig(DeriveAlgorithm.PLAIN_ALGORITHM));
    }
}
