/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component.background;


public class VanChartBackgroundWithOutShadowWithRadiusPane {
    public void populate(com.fr.chart.chartglyph.GeneralInfo arg0) {
    }

    public void update(com.fr.chart.chartglyph.GeneralInfo arg0) {
    }
}
