/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;


public class LineMapColumnFieldCollection extends com.fr.chartx.data.field.AbstractColumnFieldCollection {
    public Object getFromAreaName() {
        return null;
    }

    public Object getFromLng() {
        return null;
    }

    public Object getFromLat() {
        return null;
    }

    public Object getToAreaName() {
        return null;
    }

    public Object getToLng() {
        return null;
    }

    public Object getToLat() {
        return null;
    }

    public boolean isUseAreaName() {
        return false;
    }

    public Object getSeriesValueCorrelationDefinition() {
        return null;
    }
}
