/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;


public class UINumberDragPane extends javax.swing.JPanel {
    public void populateBean(double arg0) {
    }

    public double updateBean() {
        return 0;
    }

    public UINumberDragPane() {
    }

    public UINumberDragPane(double arg0, double arg1) {
    }

    public UINumberDragPane(double arg0, double arg1, double arg2) {
    }

    public UINumberDragPane(int arg0, int arg1) {
    }

    public UINumberDragPane(int arg0, double arg1) {
    }

    public UINumberDragPane(int arg0, int arg1, int arg2) {
    }
}
