/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class DrillMapTools {
    private com.fr.chart.base.TextAttr textAttr = new com.fr.chart.base.TextAttr();
    private final com.fr.chart.chartglyph.GeneralInfo backgroundInfo = new com.fr.chart.chartglyph.GeneralInfo();

    public com.fr.chart.base.TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(com.fr.chart.base.TextAttr textAttr) {
        this.textAttr = textAttr;
    }

    /** The background and transparency of the drill tool bar. */
    public com.fr.chart.chartglyph.GeneralInfo getBackgroundInfo() {
        return backgroundInfo;
    }
}
