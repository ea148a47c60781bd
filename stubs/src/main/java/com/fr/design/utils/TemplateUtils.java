/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.utils;

import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.filetree.FileNode;

/** Template helpers of the file tree. */
public class TemplateUtils {

    private TemplateUtils() {
    }

    /** The template's name as its tab shows it: with a lock mark when another user holds it. */
    public static String createLockeTemplatedName(JTemplate<?, ?> template, String name) {
        return name;
    }

    /** Whether any of the nodes' templates is open in the designer. */
    public static boolean checkTemplateIsEditing(ExpandMutableTreeNode[] nodes) {
        if (nodes == null) {
            return false;
        }
        for (ExpandMutableTreeNode node : nodes) {
            Object o = node == null ? null : node.getUserObject();
            if (o instanceof FileNode && HistoryTemplateListCache.getInstance().contains(((FileNode) o).getEnvPath()) != -1) {
                return true;
            }
        }
        return false;
    }

    /** Whether a template selected in the designer's file tree is open. */
    public static boolean checkSelectedTemplateIsEditing() {
        return checkTemplateIsEditing(com.fr.design.file.TemplateTreePane.getInstance().getTemplateFileTree().getSelectedTreeNodes());
    }
}
