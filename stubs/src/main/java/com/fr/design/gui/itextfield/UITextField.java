/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.itextfield;

import javax.swing.JTextField;

/** The designer's text field; tells its observer when its text changes. */
public class UITextField extends JTextField implements com.fr.design.event.UIObserver {

    private com.fr.design.event.UIObserverListener uiObserverListener;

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

    @Override
    public void registerChangeListener(com.fr.design.event.UIObserverListener listener) {
        if (uiObserverListener == null) {
            getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
                @Override
                public void insertUpdate(javax.swing.event.DocumentEvent e) {
                    changedUpdate(e);
                }

                @Override
                public void removeUpdate(javax.swing.event.DocumentEvent e) {
                    changedUpdate(e);
                }

                @Override
                public void changedUpdate(javax.swing.event.DocumentEvent e) {
                    if (uiObserverListener != null) {
                        uiObserverListener.doChange();
                    }
                }
            });
        }
        this.uiObserverListener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }
}
