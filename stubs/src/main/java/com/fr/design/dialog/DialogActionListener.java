/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.dialog;

/** Told when a dialog is closed with OK or Cancel. */
public interface DialogActionListener {

    void doOk();

    void doCancel();
}
