/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.series.SeriesCondition;

public class DataSeriesConditionPane extends com.fr.design.condition.ConditionAttributesPane {

    protected java.util.Map<Class<?>, Object> classPaneMap = new java.util.HashMap<Class<?>, Object>();

    protected javax.swing.JComponent liteConditionPane = new javax.swing.JPanel();

    protected void initComponents() {
    }

    protected void addBasicAction() {
    }

    protected void addStyleAction() {
    }

    protected ChartConditionPane createListConditionPane() {
        return new ChartConditionPane();
    }
}
