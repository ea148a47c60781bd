/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.series.SeriesCondition;

/**
 * Edits a condition's styles: one pane per style class (classPaneMap, filled by the add...Action
 * methods), stacked in liteConditionPane under the condition list pane.
 */
public class DataSeriesConditionPane extends com.fr.design.condition.ConditionAttributesPane<com.fr.chart.chartglyph.ConditionAttr> {

    protected java.util.Map<Class<?>, Object> classPaneMap = new java.util.LinkedHashMap<Class<?>, Object>();

    protected javax.swing.JComponent liteConditionPane = new javax.swing.JPanel();

    private com.fr.chart.chartglyph.ConditionAttr conditionAttr;

    public DataSeriesConditionPane() {
        initComponents();
    }

    protected void initComponents() {
        addBasicAction();
        addStyleAction();
        liteConditionPane.setLayout(new javax.swing.BoxLayout(liteConditionPane, javax.swing.BoxLayout.Y_AXIS));
        for (Object pane : classPaneMap.values()) {
            if (pane instanceof java.awt.Component) {
                liteConditionPane.add((java.awt.Component) pane);
            }
        }
        setLayout(new java.awt.BorderLayout());
        add(createListConditionPane(), java.awt.BorderLayout.NORTH);
        add(new javax.swing.JScrollPane(liteConditionPane), java.awt.BorderLayout.CENTER);
    }

    /** Fills each style pane from the condition's style of its class, or with its defaults. */
    @Override
    public void populateBean(com.fr.chart.chartglyph.ConditionAttr ob) {
        this.conditionAttr = ob;
        for (java.util.Map.Entry<Class<?>, Object> entry : classPaneMap.entrySet()) {
            if (entry.getValue() instanceof com.fr.van.chart.designer.other.condition.item.AbstractNormalMultiLineConditionPane) {
                com.fr.van.chart.designer.other.condition.item.AbstractNormalMultiLineConditionPane pane = (com.fr.van.chart.designer.other.condition.item.AbstractNormalMultiLineConditionPane) entry.getValue();
                Object existed = ob == null ? null : ob.getExisted(entry.getKey());
                if (existed instanceof com.fr.chart.base.DataSeriesCondition) {
                    pane.populate((com.fr.chart.base.DataSeriesCondition) existed);
                } else {
                    pane.setDefault();
                }
            }
        }
    }

    /** A new condition with the same name and condition, holding the styles the panes give. */
    @Override
    public com.fr.chart.chartglyph.ConditionAttr updateBean() {
        com.fr.chart.chartglyph.ConditionAttr attr = new com.fr.chart.chartglyph.ConditionAttr();
        if (conditionAttr != null) {
            attr.setName(conditionAttr.getName());
            attr.setCondition(conditionAttr.getCondition());
        }
        for (Object pane : classPaneMap.values()) {
            if (pane instanceof com.fr.van.chart.designer.other.condition.item.AbstractNormalMultiLineConditionPane) {
                attr.addDataSeriesCondition(((com.fr.van.chart.designer.other.condition.item.AbstractNormalMultiLineConditionPane) pane).update());
            }
        }
        return attr;
    }

    protected void addBasicAction() {
    }

    protected void addStyleAction() {
    }

    protected ChartConditionPane createListConditionPane() {
        return new ChartConditionPane();
    }
}
