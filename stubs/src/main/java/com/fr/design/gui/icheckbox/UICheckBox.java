/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icheckbox;


public class UICheckBox extends javax.swing.JCheckBox implements com.fr.design.event.UIObserver {
    public UICheckBox() {
    }

    public UICheckBox(String arg0) {
        super(arg0);
    }

    private com.fr.design.event.UIObserverListener uiObserverListener;

    /** The listener is told when the user ticks or clears the box. */
    @Override
    public void registerChangeListener(com.fr.design.event.UIObserverListener listener) {
        if (uiObserverListener == null) {
            addItemListener(e -> {
                if (uiObserverListener != null) {
                    uiObserverListener.doChange();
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
