/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;


public class PointMapColumnFieldCollection extends com.fr.chartx.data.field.AbstractColumnFieldCollection {
    public Object getAreaName() {
        return null;
    }

    public Object getLng() {
        return null;
    }

    public Object getLat() {
        return null;
    }

    public Object getSeriesValueCorrelationDefinition() {
        return null;
    }

    public boolean isUseAreaName() {
        return false;
    }

    public void setAreaName(Object arg0) {
    }
}
