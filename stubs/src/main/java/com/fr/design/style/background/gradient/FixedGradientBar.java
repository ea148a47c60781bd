/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.background.gradient;


public class FixedGradientBar extends javax.swing.JPanel {
    public FixedGradientBar() {
    }

    public FixedGradientBar(int arg0, int arg1) {
    }

    public Object getSelectColorPointBtnP1() {
        return null;
    }

    public Object getSelectColorPointBtnP2() {
        return null;
    }

    public void registerChangeListener(com.fr.design.event.UIObserverListener arg0) {
    }
}
