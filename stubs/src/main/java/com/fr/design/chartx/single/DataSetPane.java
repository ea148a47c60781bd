/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.single;


/**
 * A chart data tab from a data set: the fields pane it is given, and the definition it edits.
 */
public class DataSetPane extends javax.swing.JPanel {
    private com.fr.chartx.data.DataSetDefinition definition;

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

    /** Shows the definition; updateBean gives it back. */
    public void populateBean(com.fr.chartx.data.DataSetDefinition arg0) {
        this.definition = arg0;
    }

    /** The definition edited (a new one when none was shown). */
    public com.fr.chartx.data.DataSetDefinition updateBean() {
        if (definition == null) {
            definition = new com.fr.chartx.data.DataSetDefinition();
        }
        return definition;
    }

    public DataSetPane(com.fr.design.chartx.fields.diff.AreaMapDataSetFieldsPane arg0) {
        this((java.awt.Component) arg0);
    }

    public DataSetPane(com.fr.design.chartx.fields.AbstractDataSetFieldsPane arg0) {
        this((java.awt.Component) arg0);
    }

    private DataSetPane(java.awt.Component fieldsPane) {
        super(new java.awt.BorderLayout());
        if (fieldsPane != null) {
            add(fieldsPane, java.awt.BorderLayout.CENTER);
        }
    }
}
