/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.attr;


public class AttrMapLabel {
    public Object getAreaLabel() {
        return null;
    }

    public Object getPointLabel() {
        return null;
    }
}
