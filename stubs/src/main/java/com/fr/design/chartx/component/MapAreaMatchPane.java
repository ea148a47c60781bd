/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.component;


public class MapAreaMatchPane extends javax.swing.JPanel {
    public MapAreaMatchPane() {
    }

    public MapAreaMatchPane(com.fr.chartx.TwoTuple<javax.swing.tree.DefaultMutableTreeNode,java.util.Set<String>> arg0) {
    }

    public com.fr.design.dialog.BasicDialog showWindow(javax.swing.JFrame arg0) {
        return null;
    }

    public void updateBean(com.fr.plugin.chart.map.data.MapMatchResult arg0) {
    }

    public void populateBean(com.fr.plugin.chart.map.data.MapMatchResult arg0, String arg1, String arg2) {
    }
}
