// Stand-in for the absent host: the form designer's list of dashboard clipboards.
package com.fr.design.designer.beans.models;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the clipboards that dashboard editors register; when the form designer copies or cuts a
 * selection, each registered clipboard is handed the selection too.
 */
public class DashboardClipboardManager {

    private static final DashboardClipboardManager INSTANCE = new DashboardClipboardManager();

    private final List<ClipboardProvider> clipboards = new CopyOnWriteArrayList<>();

    public static DashboardClipboardManager getInstance() {
        return INSTANCE;
    }

    public void registerDashboardClipboard(ClipboardProvider clipboard) {
        if (clipboard != null && !clipboards.contains(clipboard)) {
            clipboards.add(clipboard);
        }
    }

    public void removeDashboardClipboard(ClipboardProvider clipboard) {
        clipboards.remove(clipboard);
    }

    public List<ClipboardProvider> getDashboardClipboards() {
        return clipboards;
    }

    /** What the form designer does after copying a selection. */
    public void copy2Clipboard(Object selection) {
        for (ClipboardProvider clipboard : clipboards) {
            clipboard.copy2Clipboard(selection);
        }
    }

    /** What the form designer does after cutting a selection. */
    public void cut2Clipboard(Object selection) {
        for (ClipboardProvider clipboard : clipboards) {
            clipboard.cut2Clipboard(selection);
        }
    }
}
