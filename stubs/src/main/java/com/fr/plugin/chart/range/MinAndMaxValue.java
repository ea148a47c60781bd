/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.range;


public class MinAndMaxValue {
    public boolean isCustomMin() {
        return false;
    }

    public Object getMinNum() {
        return null;
    }

    public boolean isCustomMax() {
        return false;
    }

    public Object getMaxNum() {
        return null;
    }
}
