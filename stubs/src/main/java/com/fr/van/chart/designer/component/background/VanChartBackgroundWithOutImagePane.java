/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component.background;


public class VanChartBackgroundWithOutImagePane extends com.fr.van.chart.designer.component.background.VanChartBackgroundPane {
    public void populate(Object arg0) {
    }

    public void update(Object arg0) {
    }

    public void populate(com.fr.chart.chartglyph.GeneralInfo arg0) {
    }

    public void update(com.fr.chart.chartglyph.GeneralInfo arg0) {
    }
}
