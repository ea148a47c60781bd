/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.series.SeriesCondition;

public class ChartConditionPane extends javax.swing.JPanel {

    protected com.fr.plugin.chart.type.ConditionKeyType[] conditionKeyTypes() {
        return null;
    }
}
