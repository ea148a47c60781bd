/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.fields;


/**
 * The fields of a chart's data read from a data set: one labelled row per field component, the
 * combo boxes offering the columns of the chosen data set.
 */
public abstract class AbstractDataSetFieldsPane<T> extends javax.swing.JPanel {
    public AbstractDataSetFieldsPane() {
        super(new java.awt.BorderLayout());
        javax.swing.JPanel center = createCenterPane();
        if (center != null) {
            add(center, java.awt.BorderLayout.CENTER);
        }
    }

    /** Offers the columns of the chosen data set in every field combo box, keeping a chosen one still among them. */
    public void refreshBoxListWithSelectTableData(java.util.List<String> columnNames) {
        com.fr.design.gui.icombobox.UIComboBox[] boxes = filedComboBoxes();
        for (int i = 0; boxes != null && i < boxes.length; i++) {
            if (boxes[i] != null) {
                boxes[i].refreshBoxItems(columnNames);
            }
        }
    }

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

    /** Selects the field's column in the box (offering it when the box does not have it); none for an empty name. */
    public void populateField(com.fr.design.gui.icombobox.UIComboBox arg0, com.fr.chartx.data.field.ColumnField arg1) {
        String name = arg1 == null ? null : arg1.getFieldName();
        if (name == null || name.isEmpty()) {
            arg0.setSelectedItem(null);
            return;
        }
        if (((javax.swing.DefaultComboBoxModel<?>) arg0.getModel()).getIndexOf(name) < 0) {
            arg0.addItem(name);
        }
        arg0.setSelectedItem(name);
    }

    public void populateField(com.fr.extended.chart.UIComboBoxWithNone arg0, com.fr.chartx.data.field.ColumnField arg1) {
        populateField((com.fr.design.gui.icombobox.UIComboBox) arg0, arg1);
    }

    /** Writes the column chosen in the box (empty when none) as the field's name. */
    public void updateField(com.fr.design.gui.icombobox.UIComboBox arg0, com.fr.chartx.data.field.ColumnField arg1) {
        Object chosen = arg0.getSelectedItem();
        arg1.setFieldName(chosen == null ? "" : chosen.toString());
    }

    public void updateField(com.fr.extended.chart.UIComboBoxWithNone arg0, com.fr.chartx.data.field.ColumnField arg1) {
        updateField((com.fr.design.gui.icombobox.UIComboBox) arg0, arg1);
    }


    public void populateField(Object arg0, com.fr.chartx.data.field.ColumnField arg1) {
        if (arg0 instanceof com.fr.design.gui.icombobox.UIComboBox) {
            populateField((com.fr.design.gui.icombobox.UIComboBox) arg0, arg1);
        }
    }

    public void updateField(Object arg0, com.fr.chartx.data.field.ColumnField arg1) {
        if (arg0 instanceof com.fr.design.gui.icombobox.UIComboBox) {
            updateField((com.fr.design.gui.icombobox.UIComboBox) arg0, arg1);
        }
    }

    /** The column as populateField does; the summary function is not edited here. */
    public void populateFunctionField(com.fr.design.gui.icombobox.UIComboBox arg0, com.fr.design.mainframe.chart.gui.data.CalculateComboBox arg1, com.fr.chartx.data.field.ColumnField arg2) {
        populateField(arg0, arg2);
    }

    public void updateFunctionField(com.fr.design.gui.icombobox.UIComboBox arg0, com.fr.design.mainframe.chart.gui.data.CalculateComboBox arg1, com.fr.chartx.data.field.ColumnField arg2) {
        updateField(arg0, arg2);
    }
}
