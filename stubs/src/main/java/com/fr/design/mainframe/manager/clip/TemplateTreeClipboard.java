/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.manager.clip;

import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The template tree nodes copied for pasting.
 */
public class TemplateTreeClipboard {

    private static final TemplateTreeClipboard INSTANCE = new TemplateTreeClipboard();

    private List<ExpandMutableTreeNode> clip = new ArrayList<>();

    public static TemplateTreeClipboard getInstance() {
        return INSTANCE;
    }

    public synchronized List<ExpandMutableTreeNode> transferToClip(List<ExpandMutableTreeNode> nodes) {
        clip = nodes == null ? new ArrayList<>() : new ArrayList<>(nodes);
        return clip;
    }

    public synchronized List<ExpandMutableTreeNode> takeFromClip() {
        return new ArrayList<>(clip);
    }

    public synchronized void reset() {
        clip = new ArrayList<>();
    }
}
