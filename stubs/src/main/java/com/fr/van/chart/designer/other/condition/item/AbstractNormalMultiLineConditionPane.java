/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.other.condition.item;


/** One style row of a condition: its label and the content pane that edits the style. */
public abstract class AbstractNormalMultiLineConditionPane extends javax.swing.JPanel {
    protected com.fr.design.condition.ConditionAttributesPane conditionAttributesPane;

    public AbstractNormalMultiLineConditionPane() {
        this(null);
    }

    public AbstractNormalMultiLineConditionPane(com.fr.design.condition.ConditionAttributesPane arg0) {
        this.conditionAttributesPane = arg0;
        setLayout(new java.awt.BorderLayout(4, 0));
        add(new javax.swing.JLabel(getItemLabelString()), java.awt.BorderLayout.WEST);
        javax.swing.JPanel content = initContentPane();
        if (content != null) {
            add(content, java.awt.BorderLayout.CENTER);
        }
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
