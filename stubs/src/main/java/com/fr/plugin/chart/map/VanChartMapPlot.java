/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map;


public class VanChartMapPlot extends com.fr.plugin.chart.attr.plot.VanChartPlot {

    public java.awt.Color getNullValueColor() {
        return null;
    }

    public com.fr.plugin.chart.base.GisLayer getDefaultGisLayer() {
        return null;
    }

    public void setGisLayer(com.fr.plugin.chart.base.GisLayer arg0) {
    }

    public void setNullValueColor(com.fr.base.FineColor arg0) {
    }
}
