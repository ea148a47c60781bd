/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;


public class ConfigHelper {
    /** A fresh background setting for a tooltip, with the defaults of GeneralInfo. */
    public static com.fr.chart.chartglyph.GeneralInfo createDefaultTooltipBackground() {
        return new com.fr.chart.chartglyph.GeneralInfo();
    }
}
