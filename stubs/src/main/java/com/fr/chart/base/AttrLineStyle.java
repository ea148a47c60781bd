/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


/**
 * The style of a chart line: its width and kind. lineStyle is the older single code (0 none,
 * 1 thin solid, ...) that older templates kept instead.
 */
public class AttrLineStyle {

    private int lineStyle = 1;
    private double lineWidth = 1;
    private com.fr.plugin.chart.type.LineType lineType = com.fr.plugin.chart.type.LineType.SOLID;

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    public com.fr.plugin.chart.type.LineType getLineType() {
        return lineType;
    }

    public void setLineType(com.fr.plugin.chart.type.LineType lineType) {
        this.lineType = lineType;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }
}
