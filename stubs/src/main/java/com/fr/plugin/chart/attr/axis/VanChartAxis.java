/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.attr.axis;


public class VanChartAxis {
    private com.fr.chart.base.TextAttr textAttr = new com.fr.chart.base.TextAttr();
    private com.fr.chart.chartattr.Title title = new com.fr.chart.chartattr.Title();
    private com.fr.base.FineColor lineColorWithPreStyle = new com.fr.base.FineColor();
    private java.awt.Color mainGridColor;
    private java.util.List<VanChartAlertValue> alertValues = new java.util.ArrayList<>();

    /** The style of the axis labels. */
    public com.fr.chart.base.TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(com.fr.chart.base.TextAttr textAttr) {
        this.textAttr = textAttr;
    }

    public com.fr.chart.chartattr.Title getTitle() {
        return title;
    }

    public void setTitle(com.fr.chart.chartattr.Title title) {
        this.title = title;
    }

    /** The colour of the axis line (possibly a theme colour). */
    public com.fr.base.FineColor getLineColorWithPreStyle() {
        return lineColorWithPreStyle;
    }

    public void setLineColorWithPreStyle(com.fr.base.FineColor lineColorWithPreStyle) {
        this.lineColorWithPreStyle = lineColorWithPreStyle;
    }

    /** The colour of the main grid lines, or null for none. */
    public java.awt.Color getMainGridColor() {
        return mainGridColor;
    }

    public void setMainGridColor(java.awt.Color mainGridColor) {
        this.mainGridColor = mainGridColor;
    }

    /** The alert lines drawn across the axis. */
    public java.util.List<VanChartAlertValue> getAlertValues() {
        return alertValues;
    }
}
