/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart.gui;


public class ColorSelectBoxWithOutTransparent extends javax.swing.JPanel {
    public ColorSelectBoxWithOutTransparent() {
    }

    public ColorSelectBoxWithOutTransparent(int arg0) {
    }

    public void setSelectObject(java.awt.Color arg0) {
    }

    public java.awt.Color getSelectObject() {
        return null;
    }
}
