/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.fields;


public abstract class AbstractDataSetFieldsPane<T> extends javax.swing.JPanel {
    protected com.fr.design.gui.icombobox.UIComboBox[] filedComboBoxes() {
        return null;
    }

    public void populateBean(T dataConf) {
    }

    protected String[] fieldLabels() {
        return null;
    }

    protected java.awt.Component[] fieldComponents() {
        return null;
    }

    public T updateBean() {
        return null;
    }

    protected javax.swing.JPanel createCenterPane() {
        return null;
    }

    public void checkBoxUse(boolean hasUse) {
    }

    public void populateField(com.fr.design.gui.icombobox.UIComboBox arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

    public void populateField(com.fr.extended.chart.UIComboBoxWithNone arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

    public void updateField(com.fr.design.gui.icombobox.UIComboBox arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

    public void updateField(com.fr.extended.chart.UIComboBoxWithNone arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }


    public void populateField(Object arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

    public void updateField(Object arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

    public void populateFunctionField(com.fr.design.gui.icombobox.UIComboBox arg0, com.fr.design.mainframe.chart.gui.data.CalculateComboBox arg1, com.fr.chartx.data.field.ColumnField arg2) {
    }

    public void updateFunctionField(com.fr.design.gui.icombobox.UIComboBox arg0, com.fr.design.mainframe.chart.gui.data.CalculateComboBox arg1, com.fr.chartx.data.field.ColumnField arg2) {
    }
}
