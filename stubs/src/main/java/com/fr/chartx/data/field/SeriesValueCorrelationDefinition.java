/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field;


public class SeriesValueCorrelationDefinition {
    public java.util.List<com.fr.chartx.data.field.SeriesValueField> getSeriesValueFieldList() {
        return null;
    }
}
