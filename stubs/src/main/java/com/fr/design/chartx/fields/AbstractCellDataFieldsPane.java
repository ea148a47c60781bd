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

    /** The field choosers, one per label; the formula panes unless a subclass places others. */
    protected java.awt.Component[] fieldComponents() {
        return formulaPanes();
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

    protected void initComponents() {
    }

    public void populateField(com.fr.design.formula.TinyFormulaPane arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

    public void updateField(com.fr.design.formula.TinyFormulaPane arg0, com.fr.chartx.data.field.ColumnField arg1) {
    }

}
