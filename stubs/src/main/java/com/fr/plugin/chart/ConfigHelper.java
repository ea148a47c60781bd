/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart;


public class ConfigHelper {
    public static com.fr.chart.chartglyph.GeneralInfo createDefaultTooltipBackground() {
        return null;
    }
}
