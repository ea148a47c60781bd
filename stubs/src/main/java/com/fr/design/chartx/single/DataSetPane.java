/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.single;


/**
 * A chart data tab from a data set: a chooser over the data sets of the template being edited, and
 * the fields pane it is given, offering the columns of the chosen data set.
 */
public class DataSetPane extends javax.swing.JPanel {
    private com.fr.chartx.data.DataSetDefinition definition;
    private final com.fr.design.gui.icombobox.UIComboBox tableBox = new com.fr.design.gui.icombobox.UIComboBox();
    private java.awt.Component fieldsPane;

    public DataSetPane() {
        super(new java.awt.BorderLayout());
        javax.swing.JPanel center = createCenterPane();
        if (center != null) {
            add(center, java.awt.BorderLayout.CENTER);
        }
    }

    public DataSetPane(com.fr.design.chartx.fields.diff.PointMapDataSetFieldsPane arg0) {
        this((java.awt.Component) arg0);
    }

    protected javax.swing.JPanel createCenterPane() {
        return null;
    }

    public DataSetPane(com.fr.design.chartx.fields.diff.LineMapDataSetFieldsPane arg0) {
        this((java.awt.Component) arg0);
    }

    /** Shows the definition: its data set chosen, the columns offered and its fields. */
    @SuppressWarnings("unchecked")
    public void populateBean(com.fr.chartx.data.DataSetDefinition arg0) {
        this.definition = arg0;
        String name = arg0 == null || arg0.getNameTableData() == null ? null : arg0.getNameTableData().getName();
        java.util.List<String> names = new java.util.ArrayList<>(com.fr.design.data.DesignTableDataManager.getAllEditingDataSet(tableDataSource()).keySet());
        if (name != null && !name.isEmpty() && !names.contains(name)) {
            names.add(name);
        }
        tableBox.refreshBoxItems(names);
        tableBox.setSelectedItem(name);
        refreshColumns();
        if (fieldsPane instanceof com.fr.design.chartx.fields.AbstractDataSetFieldsPane && arg0 != null && arg0.getColumnFieldCollection() != null) {
            ((com.fr.design.chartx.fields.AbstractDataSetFieldsPane<Object>) fieldsPane).populateBean(arg0.getColumnFieldCollection());
        }
    }

    /** A definition of the chosen data set and the fields chosen (the shown ones where the fields pane gives none). */
    public com.fr.chartx.data.DataSetDefinition updateBean() {
        com.fr.chartx.data.DataSetDefinition result = new com.fr.chartx.data.DataSetDefinition();
        Object name = tableBox.getSelectedItem();
        if (name != null) {
            result.setNameTableData(new com.fr.data.impl.NameTableData(name.toString()));
        }
        Object fields = fieldsPane instanceof com.fr.design.chartx.fields.AbstractDataSetFieldsPane
                ? ((com.fr.design.chartx.fields.AbstractDataSetFieldsPane<?>) fieldsPane).updateBean() : null;
        if (fields instanceof com.fr.chartx.data.field.AbstractColumnFieldCollection) {
            result.setColumnFieldCollection((com.fr.chartx.data.field.AbstractColumnFieldCollection) fields);
        } else if (definition != null) {
            result.setColumnFieldCollection(definition.getColumnFieldCollection());
        }
        return result;
    }

    /** The data sets offered: those of the template being edited. */
    private static com.fr.data.TableDataSource tableDataSource() {
        com.fr.data.TableDataSource source = com.fr.design.data.DesignTableDataManager.getEditingTableDataSource();
        com.fr.design.DesignModelAdapter<?, ?> adapter = com.fr.design.DesignModelAdapter.getCurrentModelAdapter();
        if (source == null && adapter != null && adapter.getBook() instanceof com.fr.data.TableDataSource) {
            source = (com.fr.data.TableDataSource) adapter.getBook();
        }
        return source;
    }

    /** Offers the columns of the chosen data set in the field boxes. */
    private void refreshColumns() {
        if (fieldsPane instanceof com.fr.design.chartx.fields.AbstractDataSetFieldsPane) {
            Object name = tableBox.getSelectedItem();
            String[] columns = name == null ? new String[0]
                    : com.fr.design.data.DesignTableDataManager.getSelectedColumnNames(tableDataSource(), name.toString());
            ((com.fr.design.chartx.fields.AbstractDataSetFieldsPane<?>) fieldsPane).refreshBoxListWithSelectTableData(java.util.Arrays.asList(columns));
        }
    }

    public DataSetPane(com.fr.design.chartx.fields.diff.AreaMapDataSetFieldsPane arg0) {
        this((java.awt.Component) arg0);
    }

    public DataSetPane(com.fr.design.chartx.fields.AbstractDataSetFieldsPane arg0) {
        this((java.awt.Component) arg0);
    }

    DataSetPane(java.awt.Component fieldsPane) {
        super(new java.awt.BorderLayout(0, 6));
        this.fieldsPane = fieldsPane;
        javax.swing.JPanel tableRow = new javax.swing.JPanel(new java.awt.BorderLayout(4, 0));
        tableRow.add(new javax.swing.JLabel("Data set"), java.awt.BorderLayout.WEST);
        tableRow.add(tableBox, java.awt.BorderLayout.CENTER);
        add(tableRow, java.awt.BorderLayout.NORTH);
        tableBox.addActionListener(e -> refreshColumns());
        if (fieldsPane != null) {
            add(fieldsPane, java.awt.BorderLayout.CENTER);
        }
    }
}
