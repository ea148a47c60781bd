/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.layer;


public class WMSLayer {
    public boolean isSelected() {
        return false;
    }

    public String getLayer() {
        return null;
    }
}
