package com.fr.plugin.wysiwyg.chart.config;

import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.general.FRFont;

import java.awt.Color;
import java.awt.Font;

/**
 * The default look of a new chart on a big screen: light text on a dark page, so the chart area
 * itself is left transparent.
 */
public class DefaultStyleConstants {

    private DefaultStyleConstants() {
    }

    /**
     * Title text: 14pt plain white.
     */
    public static final FRFont TITLE = FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 14f, Color.WHITE);

    /**
     * Legend and other small text: 9pt plain, light grey.
     */
    public static final FRFont TEXT = FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 9f, new Color(0xd9d9d9));

    /**
     * The chart background: fully transparent.
     */
    public static final Background BACK = ColorBackground.getInstance(new Color(0, 0, 0, 0));

    /**
     * Opaque, unlike BACK: a map's legend and title sit on a solid dark blue rather than the
     * transparent chart area.
     */
    public static final Color MAP_LEGEND_BACK = new Color(0x1d2a3b);

    public static final Color MAP_TITLE_BACK = new Color(0x1d2a3b);

    /**
     * Opaque too, a shade darker than the legend and title background.
     */
    public static final Color DRILL_MAP_DRILL_TOOLS_BACK = new Color(0x16233a);
}
