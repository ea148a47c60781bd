/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;


public class AreaMapColumnFieldCollection extends com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue {
    public Object getAreaName() {
        return null;
    }

    public Object getSeriesValueCorrelationDefinition() {
        return null;
    }
}
