/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.dialog;

import javax.swing.JDialog;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A designer dialog; OK runs {@link #checkValid()} first and then tells the listeners. */
public abstract class UIDialog extends JDialog {

    private final List<DialogActionListener> listeners = new CopyOnWriteArrayList<>();

    public UIDialog(Frame parent) {
        super(parent);
    }

    public UIDialog(Dialog parent) {
        super(parent);
    }

    public UIDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public UIDialog(Dialog parent, boolean modal) {
        super(parent, modal);
    }

    /** Checks the dialog's input; throws with a message the user sees when it is wrong. */
    public abstract void checkValid() throws Exception;

    public void addDialogActionListener(DialogActionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeDialogActionListener(DialogActionListener listener) {
        listeners.remove(listener);
    }

    public void doOK() {
        try {
            checkValid();
        } catch (Exception e) {
            FineJOptionPane.showMessageDialog(this, e.getMessage());
            return;
        }
        for (DialogActionListener listener : listeners) {
            listener.doOk();
        }
        dispose();
    }

    public void doCancel() {
        for (DialogActionListener listener : listeners) {
            listener.doCancel();
        }
        dispose();
    }
}
