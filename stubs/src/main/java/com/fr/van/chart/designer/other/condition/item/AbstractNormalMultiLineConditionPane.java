/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.other.condition.item;


public abstract class AbstractNormalMultiLineConditionPane {
    public AbstractNormalMultiLineConditionPane() {
    }

    public AbstractNormalMultiLineConditionPane(com.fr.design.condition.ConditionAttributesPane arg0) {
    }

    protected String getItemLabelString() {
        return null;
    }

    protected javax.swing.JPanel initContentPane() {
        return null;
    }

    public String nameForPopupMenuItem() {
        return null;
    }

    public void setDefault() {
    }

    public void populate(com.fr.chart.base.DataSeriesCondition dataSeriesCondition) {
    }

    public com.fr.chart.base.DataSeriesCondition update() {
        return null;
    }

    protected String title4PopupWindow() {
        return null;
    }
}
