/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.fields.diff;


/**
 * The fields of a point map's data: the area name field (with the area matching the subclass puts
 * beside it).
 */
public class PointMapDataSetFieldsPane extends javax.swing.JPanel {
    private final com.fr.design.gui.icombobox.UIComboBox areaNameBox = new com.fr.design.gui.icombobox.UIComboBox();

    private String tableName;

    /** The data set the fields are read from. */
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public PointMapDataSetFieldsPane() {
        super(new java.awt.BorderLayout());
        javax.swing.JPanel areaPanel = createAreaPanel(areaNameBox);
        add(areaPanel == null ? areaNameBox : areaPanel, java.awt.BorderLayout.NORTH);
    }

    /** The area name row; the box by itself unless a subclass adds to it. */
    public javax.swing.JPanel createAreaPanel(com.fr.design.gui.icombobox.UIComboBox areaBox) {
        javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
        panel.add(areaBox, java.awt.BorderLayout.CENTER);
        return panel;
    }
}
