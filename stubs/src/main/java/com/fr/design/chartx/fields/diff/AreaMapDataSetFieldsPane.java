/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.fields.diff;


public class AreaMapDataSetFieldsPane extends javax.swing.JPanel {
    public String getTableName() {
        return null;
    }
}
