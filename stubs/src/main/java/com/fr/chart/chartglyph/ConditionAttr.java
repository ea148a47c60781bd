/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartglyph;


public class ConditionAttr {

    private com.fr.data.condition.AbstractCondition condition;

    /** The condition the style applies under, or null. */
    public com.fr.data.condition.AbstractCondition getCondition() {
        return condition;
    }

    public void setCondition(com.fr.data.condition.AbstractCondition condition) {
        this.condition = condition;
    }
    private final java.util.List<Object> dataSeriesConditions = new java.util.ArrayList<Object>();

    /** The style of this class held here, or null. */
    public <T> T getExisted(Class<T> arg0) {
        for (Object condition : dataSeriesConditions) {
            if (arg0.isInstance(condition)) {
                return arg0.cast(condition);
            }
        }
        return null;
    }

    public int getDataSeriesConditionCount() {
        return dataSeriesConditions.size();
    }

    /** The style at the index, in the order they were added. */
    public com.fr.chart.base.DataSeriesCondition getDataSeriesCondition(int index) {
        return (com.fr.chart.base.DataSeriesCondition) dataSeriesConditions.get(index);
    }

    public void addDataSeriesCondition(com.fr.chart.base.AttrAlpha arg0) {
        putDataSeriesCondition(arg0);
    }

    public void addDataSeriesCondition(com.fr.chart.base.DataSeriesCondition arg0) {
        putDataSeriesCondition(arg0);
    }

    /** Keeps one style per class: a new one replaces the one of its class. */
    private void putDataSeriesCondition(Object condition) {
        if (condition == null) {
            return;
        }
        for (int i = 0; i < dataSeriesConditions.size(); i++) {
            if (dataSeriesConditions.get(i).getClass() == condition.getClass()) {
                dataSeriesConditions.set(i, condition);
                return;
            }
        }
        dataSeriesConditions.add(condition);
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }
}
