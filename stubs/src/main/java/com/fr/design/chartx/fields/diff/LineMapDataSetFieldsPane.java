/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.fields.diff;


/**
 * The fields of a line (flow) map's data: start and end area name fields (with the area matching
 * the subclass puts beside them) and the series value fields in the centre.
 */
public class LineMapDataSetFieldsPane extends javax.swing.JPanel {
    private final com.fr.design.gui.icombobox.UIComboBox areaNameBox = new com.fr.design.gui.icombobox.UIComboBox();
    private javax.swing.JPanel seriesValueFieldComboBoxPane;

    private String tableName;

    /** The data set the fields are read from. */
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public LineMapDataSetFieldsPane() {
        super(new java.awt.BorderLayout());
        javax.swing.JPanel areaPanel = createAreaPanel(areaNameBox);
        add(areaPanel == null ? areaNameBox : areaPanel, java.awt.BorderLayout.NORTH);
        javax.swing.JPanel center = createCenterPane();
        if (center != null) {
            add(center, java.awt.BorderLayout.CENTER);
        }
    }

    /** The area name row; the box by itself unless a subclass adds to it. */
    public javax.swing.JPanel createAreaPanel(com.fr.design.gui.icombobox.UIComboBox areaBox) {
        javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
        panel.add(areaBox, java.awt.BorderLayout.CENTER);
        return panel;
    }

    /** The centre: the series value fields. */
    protected javax.swing.JPanel createCenterPane() {
        return getSeriesValueFieldComboBoxPane();
    }

    /** The series value field choosers, made on first use. */
    protected javax.swing.JPanel getSeriesValueFieldComboBoxPane() {
        if (seriesValueFieldComboBoxPane == null) {
            seriesValueFieldComboBoxPane = new javax.swing.JPanel(new java.awt.BorderLayout());
            seriesValueFieldComboBoxPane.add(new com.fr.design.gui.icombobox.UIComboBox(), java.awt.BorderLayout.CENTER);
        }
        return seriesValueFieldComboBoxPane;
    }
}
