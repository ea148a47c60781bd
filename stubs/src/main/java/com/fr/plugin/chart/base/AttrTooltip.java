/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class AttrTooltip extends com.fr.chart.base.DataSeriesCondition {
    private com.fr.chart.base.TextAttr textAttr = new com.fr.chart.base.TextAttr();
    private boolean enable = true;
    private boolean custom;
    private com.fr.chart.chartglyph.GeneralInfo generalInfo = new com.fr.chart.chartglyph.GeneralInfo();

    /** Whether the tooltip uses its own text style rather than the automatic one. */
    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    /** The tooltip's background and border. */
    public com.fr.chart.chartglyph.GeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(com.fr.chart.chartglyph.GeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public com.fr.chart.base.TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(com.fr.chart.base.TextAttr textAttr) {
        this.textAttr = textAttr;
    }
}
