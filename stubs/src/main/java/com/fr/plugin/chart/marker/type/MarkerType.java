/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.marker.type;


/** The shape of the markers of a series; MARKER_NULL draws none. */
public class MarkerType {

    public static final MarkerType MARKER_NULL = new MarkerType("NullMarker");

    private final String markerType;

    public MarkerType(String markerType) {
        this.markerType = markerType;
    }

    public String toMarkerType() {
        return markerType;
    }

    @Override
    public String toString() {
        return markerType;
    }
}
