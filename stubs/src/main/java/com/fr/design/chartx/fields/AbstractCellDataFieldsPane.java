/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.fields;


public abstract class AbstractCellDataFieldsPane<T> extends javax.swing.JPanel {
    protected com.fr.design.formula.TinyFormulaPane[] formulaPanes() {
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

    protected void initComponents() {
    }

    public void populateField(com.fr.design.formula.TinyFormulaPane arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

    public void updateField(com.fr.design.formula.TinyFormulaPane arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

}
