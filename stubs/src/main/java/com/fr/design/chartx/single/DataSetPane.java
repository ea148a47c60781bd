/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.single;


public class DataSetPane extends javax.swing.JPanel {
    public DataSetPane() {
    }

    public DataSetPane(com.fr.design.chartx.fields.diff.PointMapDataSetFieldsPane arg0) {
    }

    protected javax.swing.JPanel createCenterPane() {
        return null;
    }

    public DataSetPane(com.fr.design.chartx.fields.diff.LineMapDataSetFieldsPane arg0) {
    }

    public void populateBean(com.fr.chartx.data.DataSetDefinition arg0) {
    }

    public com.fr.chartx.data.DataSetDefinition updateBean() {
        return null;
    }

    public DataSetPane(com.fr.design.chartx.fields.diff.AreaMapDataSetFieldsPane arg0) {
    }

    public DataSetPane(com.fr.design.chartx.fields.AbstractDataSetFieldsPane arg0) {
    }
}
