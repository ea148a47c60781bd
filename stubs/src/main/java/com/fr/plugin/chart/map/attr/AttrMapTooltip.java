/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.attr;


public class AttrMapTooltip {
    public Object getAreaTooltip() {
        return null;
    }

    public Object getPointTooltip() {
        return null;
    }

    public Object getLineTooltip() {
        return null;
    }
}
