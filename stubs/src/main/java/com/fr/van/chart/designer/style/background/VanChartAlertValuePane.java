/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.style.background;


/** Edits an alert line: the axis it is drawn on, chosen among the line's axis names. */
public class VanChartAlertValuePane extends com.fr.design.beans.BasicBeanPane<com.fr.plugin.chart.attr.axis.VanChartAlertValue> {
    private final javax.swing.JComboBox<String> axisBox = new javax.swing.JComboBox<String>();
    private com.fr.plugin.chart.attr.axis.VanChartAlertValue value;

    public VanChartAlertValuePane() {
        setLayout(new java.awt.BorderLayout());
        add(axisBox, java.awt.BorderLayout.NORTH);
    }

    @Override
    public void populateBean(com.fr.plugin.chart.attr.axis.VanChartAlertValue ob) {
        this.value = ob;
        axisBox.removeAllItems();
        for (String name : ob.getAxisNamesArray()) {
            axisBox.addItem(name);
        }
        axisBox.setSelectedItem(ob.getAxisName());
    }

    @Override
    public com.fr.plugin.chart.attr.axis.VanChartAlertValue updateBean() {
        if (value != null && axisBox.getSelectedItem() != null) {
            value.setAxisName((String) axisBox.getSelectedItem());
        }
        return value;
    }
}
