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

    /** The field choosers, one per label; the combo boxes unless a subclass places others. */
    protected java.awt.Component[] fieldComponents() {
        return filedComboBoxes();
    }

    public T updateBean() {
        return null;
    }

    /** One labelled row per field component. */
    protected javax.swing.JPanel createCenterPane() {
        String[] labels = fieldLabels();
        java.awt.Component[] components = fieldComponents();
        int count = labels == null || components == null ? 0 : Math.min(labels.length, components.length);
        java.awt.Component[][] rows = new java.awt.Component[count][];
        for (int i = 0; i < count; i++) {
            rows[i] = new java.awt.Component[]{new javax.swing.JLabel(labels[i]), components[i]};
        }
        return com.fr.design.layout.TableLayoutHelper.createGapTableLayoutPane(rows, null,
                new double[]{com.fr.design.layout.TableLayout.PREFERRED, com.fr.design.layout.TableLayout.FILL}, 4, 4);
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
