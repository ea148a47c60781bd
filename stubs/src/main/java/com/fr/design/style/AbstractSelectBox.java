/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style;


public abstract class AbstractSelectBox<T> extends javax.swing.JPanel {
    public T getSelectObject() {
        return null;
    }

    public void setSelectObject(T value) {
    }

    public javax.swing.JPanel initWindowPane(double preferredWidth) {
        return null;
    }
}
