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
    public <T> T getExisted(Class<T> arg0) {
        return null;
    }

    public void addDataSeriesCondition(com.fr.chart.base.AttrAlpha arg0) {
    }

    public Object getName() {
        return null;
    }

    public void setName(Object arg0) {
    }
}
