/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.fields.diff;


public abstract class AbstractCellDataFieldsWithSeriesValuePane<T> extends javax.swing.JPanel {
    protected javax.swing.JPanel createNorthPane() {
        return null;
    }

    protected String[] fieldLabels() {
        return null;
    }

    protected com.fr.design.formula.TinyFormulaPane[] formulaPanes() {
        return null;
    }

    public void populateBean(T ob) {
    }

    public T updateBean() {
        return null;
    }

    /** The field choosers, one per label; the formula panes unless a subclass places others. */
    protected java.awt.Component[] fieldComponents() {
        return formulaPanes();
    }

    public void populateSeriesValuePane(Object arg0) {
    }

    public void updateSeriesValuePane(Object arg0) {
    }

    public void populateField(com.fr.design.formula.TinyFormulaPane arg0, Object arg1) {
    }

    public void updateField(com.fr.design.formula.TinyFormulaPane arg0, Object arg1) {
    }

    public void populateField(com.fr.design.formula.TinyFormulaPane arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

    public void updateField(com.fr.design.formula.TinyFormulaPane arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }
}
