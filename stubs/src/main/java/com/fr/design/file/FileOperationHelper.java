/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.file.filetree.FileNode;

import java.util.ArrayList;

/**
 * Checks the designer's file operations make before moving or deleting tree nodes.
 */
public class FileOperationHelper {

    private static final FileOperationHelper INSTANCE = new FileOperationHelper();

    public static FileOperationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the target folder is one of the nodes or lies inside one of them.
     */
    public boolean isSubDirectoryOrSame(ExpandMutableTreeNode[] nodes, FileNode target) {
        String targetPath = target.getEnvPath();
        for (ExpandMutableTreeNode node : nodes) {
            Object userObject = node.getUserObject();
            if (userObject instanceof FileNode) {
                String path = ((FileNode) userObject).getEnvPath();
                if (targetPath.equals(path) || targetPath.startsWith(path + "/")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sorts the node and the nodes under it into those free to change and those locked by another
     * user; true when none is locked.
     */
    public boolean checkFreeOrLock(ExpandMutableTreeNode node, ArrayList<ExpandMutableTreeNode> dNodes, ArrayList<ExpandMutableTreeNode> lNodes) {
        Object userObject = node.getUserObject();
        boolean locked = userObject instanceof FileNode && ((FileNode) userObject).getLock() != null;
        (locked ? lNodes : dNodes).add(node);
        boolean free = !locked;
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getChildAt(i) instanceof ExpandMutableTreeNode) {
                free &= checkFreeOrLock((ExpandMutableTreeNode) node.getChildAt(i), dNodes, lNodes);
            }
        }
        return free;
    }
}
