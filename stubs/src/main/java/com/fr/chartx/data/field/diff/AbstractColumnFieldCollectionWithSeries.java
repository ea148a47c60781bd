/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;


public abstract class AbstractColumnFieldCollectionWithSeries {
    public Object getSeriesIndexDataIndexMap() {
        return null;
    }
}
