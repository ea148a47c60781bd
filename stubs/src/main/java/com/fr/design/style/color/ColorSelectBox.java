/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.color;


public class ColorSelectBox extends javax.swing.JPanel {
    public ColorSelectBox() {
    }

    public ColorSelectBox(int arg0) {
    }

    public Object setSelectObject(java.awt.Color arg0) {
        return null;
    }

    public java.awt.Color getSelectObject() {
        return null;
    }

    public void setSelectObject(Object arg0) {
    }
}
