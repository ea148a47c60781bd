/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.itextarea;


public class UITextArea extends javax.swing.JTextArea {

    public UITextArea() {
        super();
    }

    public UITextArea(String text) {
        super(text);
    }

    public UITextArea(int rows, int columns) {
        super(rows, columns);
    }
}
