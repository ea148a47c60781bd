// Stand-in for the absent host: the colour a chart style gives its series.
package com.fr.chart.base;

/** A series colour. */
public class AttrColor extends DataSeriesCondition {

    private java.awt.Color seriesColor;

    public AttrColor() {
    }

    public AttrColor(java.awt.Color seriesColor) {
        this.seriesColor = seriesColor;
    }

    public java.awt.Color getSeriesColor() {
        return seriesColor;
    }

    public void setSeriesColor(java.awt.Color seriesColor) {
        this.seriesColor = seriesColor;
    }
}
