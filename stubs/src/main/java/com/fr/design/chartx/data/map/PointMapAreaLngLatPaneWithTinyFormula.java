/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.data.map;


public class PointMapAreaLngLatPaneWithTinyFormula extends javax.swing.JPanel {
    public void populate(Object arg0) {
    }

    public void update(Object arg0) {
    }
}
