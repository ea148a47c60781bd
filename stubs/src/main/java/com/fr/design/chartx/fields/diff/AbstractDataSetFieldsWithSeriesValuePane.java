/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.fields.diff;


public abstract class AbstractDataSetFieldsWithSeriesValuePane<T> extends javax.swing.JPanel {
    protected String[] fieldLabels() {
        return null;
    }

    protected com.fr.design.gui.icombobox.UIComboBox[] filedComboBoxes() {
        return null;
    }

    public T updateBean() {
        return null;
    }

    public void populateBean(T ob) {
    }

    /** The field choosers, one per label; the combo boxes unless a subclass places others. */
    protected java.awt.Component[] fieldComponents() {
        return filedComboBoxes();
    }

    public void updateSeriesValuePane(com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue arg0) {
    }

    public void populateSeriesValuePane(com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue arg0) {
    }

    public void populateField(com.fr.design.gui.icombobox.UIComboBox arg0, Object arg1) {
    }

    public void populateSeriesValuePane(Object arg0) {
    }

    public void updateField(com.fr.design.gui.icombobox.UIComboBox arg0, Object arg1) {
    }

    public void updateSeriesValuePane(Object arg0) {
    }

    public void populateField(com.fr.design.gui.icombobox.UIComboBox arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

    public void updateField(com.fr.design.gui.icombobox.UIComboBox arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }
}
