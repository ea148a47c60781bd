/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class VanChartAttrMarker {

    private com.fr.plugin.chart.marker.type.MarkerType markerType;

    public com.fr.plugin.chart.marker.type.MarkerType getMarkerType() {
        return markerType;
    }

    public void setMarkerType(com.fr.plugin.chart.marker.type.MarkerType markerType) {
        this.markerType = markerType;
    }
}
