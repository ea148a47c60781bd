/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class AttrAlpha extends DataSeriesCondition {
    public void setAlpha(float arg0) {
    }
}
