/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.editlock;

import com.fr.design.gui.ibutton.UILockButton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered lock buttons when the connection lock changes.
 */
public class ConnectionLockChangeChecker {

    private static final ConnectionLockChangeChecker INSTANCE = new ConnectionLockChangeChecker();

    private final List<UILockButton> listeners = new CopyOnWriteArrayList<>();

    public static ConnectionLockChangeChecker getInstance() {
        return INSTANCE;
    }

    public void addEditLockChangeListener(UILockButton button) {
        listeners.add(button);
    }

    public void removeEditLockChangeListener(UILockButton button) {
        listeners.remove(button);
    }

    public void fireLockChanged(boolean locked) {
        for (UILockButton button : listeners) {
            button.updateLockedState(locked);
        }
    }
}
