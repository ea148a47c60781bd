/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.range.component;


public class SectionIntervalConfigPaneWithOutNum {
    public void populateBean(com.fr.chart.chartglyph.MapHotAreaColor arg0) {
    }

    public void updateBean(com.fr.chart.chartglyph.MapHotAreaColor arg0) {
    }

    public SectionIntervalConfigPaneWithOutNum() {
    }

    public SectionIntervalConfigPaneWithOutNum(com.fr.design.gui.frpane.AbstractAttrNoScrollPane arg0) {
    }
}
