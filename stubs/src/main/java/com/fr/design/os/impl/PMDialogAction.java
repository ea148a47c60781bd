/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.os.impl;

/** The action that opens the plug-in manager dialog, per operating system. */
public class PMDialogAction implements com.fr.stable.os.support.OSBasedAction {

    private volatile boolean executed;

    @Override
    public void execute(Object... args) {
        executed = true;
    }

    public boolean isExecuted() {
        return executed;
    }
}
