/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import javax.swing.JPanel;

/** The tree of the workspace's templates at the left of the frame. */
public class TemplateTreePane extends JPanel {

    private static final TemplateTreePane INSTANCE = new TemplateTreePane();

    private volatile long lastRefresh;

    public static TemplateTreePane getInstance() {
        return INSTANCE;
    }

    /** Reads the workspace's files again. */
    public void refreshDockingView() {
        lastRefresh = System.currentTimeMillis();
        revalidate();
        repaint();
    }

    public long getLastRefresh() {
        return lastRefresh;
    }
}
