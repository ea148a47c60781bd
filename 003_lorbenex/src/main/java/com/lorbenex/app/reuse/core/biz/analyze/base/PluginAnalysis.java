/*
 * Holds a list of plugin markers that starts empty. The getter returns the list itself, so changes
 * made by callers change this object.
 */
package com.lorbenex.app.reuse.core.biz.analyze.base;

import com.fr.plugin.context.PluginMarker;

import java.util.ArrayList;
import java.util.List;

public class PluginAnalysis {

    private List<PluginMarker> markers = new ArrayList<>();

    public List<PluginMarker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<PluginMarker> markers) {
        this.markers = markers;
    }
}
