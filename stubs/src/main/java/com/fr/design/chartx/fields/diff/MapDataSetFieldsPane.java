/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.fields.diff;


public class MapDataSetFieldsPane<T> extends javax.swing.JPanel {
    protected javax.swing.JPanel createNorthPane() {
        return null;
    }

    protected String[] fieldLabels() {
        return null;
    }

    protected java.awt.Component[] fieldComponents() {
        return null;
    }

    protected com.fr.design.gui.icombobox.UIComboBox[] filedComboBoxes() {
        return null;
    }

    public void populateBean(T ob) {
    }

    public T updateBean() {
        return null;
    }

    public void populateSeriesValuePane(Object arg0) {
    }

    public void updateSeriesValuePane(Object arg0) {
    }
}
