/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.range.component;


public class SectionIntervalConfigPane {
    public void populateBean(com.fr.chart.chartglyph.MapHotAreaColor arg0) {
    }

    public void updateBean(com.fr.chart.chartglyph.MapHotAreaColor arg0) {
    }

    public SectionIntervalConfigPane() {
    }

    public SectionIntervalConfigPane(com.fr.design.gui.frpane.AbstractAttrNoScrollPane arg0) {
    }

    public java.awt.Dimension getPreferredSize() {
        return null;
    }
}
