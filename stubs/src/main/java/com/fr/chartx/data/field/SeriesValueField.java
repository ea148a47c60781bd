/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field;


public class SeriesValueField {
    public Object getValue() {
        return null;
    }

    public Object getSeries() {
        return null;
    }
}
