/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.editlock;

import com.fr.report.LockItem;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import java.awt.Component;
import java.util.EnumSet;
import java.util.Set;

/**
 * Edit locks of this designer. The stand-in host has no other designers, so a lock not already
 * held by this designer is granted.
 */
public final class EditLockUtils {

    public static final Icon CONNECTION_LOCKED_ICON = UIManager.getIcon("OptionPane.warningIcon");
    public static final Icon TOOLTIPS_ICON = UIManager.getIcon("OptionPane.informationIcon");
    public static final String CONNECTION_LOCKED_TOOLTIPS = "Another designer is editing the connections";

    private static final Set<LockItem> HELD = EnumSet.noneOf(LockItem.class);

    private EditLockUtils() {
    }

    public static synchronized boolean lock(LockItem item) {
        HELD.add(item);
        return true;
    }

    public static synchronized void unlock(LockItem item) {
        HELD.remove(item);
    }

    public static synchronized boolean isLocked(LockItem item) {
        return HELD.contains(item);
    }

    public static void showLockMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, CONNECTION_LOCKED_TOOLTIPS);
    }
}
