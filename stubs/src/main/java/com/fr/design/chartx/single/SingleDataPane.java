/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.single;


public class SingleDataPane extends javax.swing.JPanel {
    public SingleDataPane() {
    }

    public SingleDataPane(Object arg0, Object arg1) {
    }

    public void populateBean(com.fr.chartx.data.AbstractDataDefinition arg0) {
    }

    public com.fr.chartx.data.ChartDataDefinitionProvider updateBean() {
        return null;
    }
}
