/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.dialog;

/** A dialog listener that does nothing unless overridden. */
public abstract class DialogActionAdapter implements DialogActionListener {

    @Override
    public void doOk() {
    }

    @Override
    public void doCancel() {
    }
}
