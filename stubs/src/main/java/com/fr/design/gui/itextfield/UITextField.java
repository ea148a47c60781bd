/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.itextfield;

import javax.swing.JTextField;

/** The designer's text field. */
public class UITextField extends JTextField {

    public UITextField() {
        super();
    }

    public UITextField(int columns) {
        super(columns);
    }

    public UITextField(String text) {
        super(text);
    }

    public UITextField(String text, int columns) {
        super(text, columns);
    }
}
