/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.attr.plot;


public class VanChartPlot extends com.fr.chart.chartattr.Plot {
    private com.fr.chart.base.AttrFillStyle plotFillStyle = new com.fr.chart.base.AttrFillStyle();

    /** The series colours of the plot. */
    public com.fr.chart.base.AttrFillStyle getPlotFillStyle() {
        return plotFillStyle;
    }

    public void setPlotFillStyle(com.fr.chart.base.AttrFillStyle plotFillStyle) {
        this.plotFillStyle = plotFillStyle;
    }

    private com.fr.chart.chartattr.DataSheet dataSheet = new com.fr.chart.chartattr.DataSheet();

    /** The data table shown under the plot. */
    public com.fr.chart.chartattr.DataSheet getDataSheet() {
        return dataSheet;
    }

    public void setDataSheet(com.fr.chart.chartattr.DataSheet dataSheet) {
        this.dataSheet = dataSheet;
    }

    private com.fr.chart.chartattr.Legend legend;

    public com.fr.chart.chartattr.Legend getLegend() {
        return legend;
    }

    public void setLegend(com.fr.chart.chartattr.Legend legend) {
        this.legend = legend;
    }

    /** A new label with the plot's default settings, for a plot that has none yet. */
    public com.fr.plugin.chart.base.AttrLabel getDefaultAttrLabel() {
        return new com.fr.plugin.chart.base.AttrLabel();
    }
}
