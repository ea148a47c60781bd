/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.drillmap;


public class VanChartDrillMapPlot {
    public Object getLayerMapTypeList() {
        return null;
    }

    public Object getMapType() {
        return null;
    }

    public com.fr.chart.base.DrillMapTools getDrillMapTools() {
        return null;
    }
}
