/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component.background;


public class VanChartBackgroundPane {
    public void populate(com.fr.chart.chartglyph.GeneralInfo arg0) {
    }

    public void update(com.fr.chart.chartglyph.GeneralInfo arg0) {
    }

    protected java.awt.Component[][] getPaneComponents() {
        return null;
    }

    protected void initList() {
    }

    public void populate(Object arg0) {
    }

    public void update(Object arg0) {
    }
}
