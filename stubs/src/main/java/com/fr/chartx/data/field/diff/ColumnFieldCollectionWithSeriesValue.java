/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field.diff;


public class ColumnFieldCollectionWithSeriesValue extends com.fr.chartx.data.field.AbstractColumnFieldCollection {
    public Object getSeriesValueCorrelationDefinition() {
        return null;
    }

    public Object getConditionResult(int index, com.fr.plugin.chart.type.ConditionKeyType condition) {
        return null;
    }

    public void clearCache() {
    }

    public static final int CATEGORY_INDEX = 0;

    public Object getResultData(Object arg0, int arg1) {
        return null;
    }

    public Object getIndex(java.util.Map<Object,Integer> arg0, Object arg1) {
        return null;
    }

    public static final int CATEGORY_NAME = 0;

    public java.util.List<com.fr.chartx.data.field.ColumnField> allFields() {
        return null;
    }
}
