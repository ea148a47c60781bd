/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.itree.filetree;

import com.fr.base.FRContext;
import com.fr.base.extension.FileExtension;
import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.file.filetree.FileNode;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The tree of the workspace's templates; each node's user object is its FileNode.
 */
public class TemplateFileTree extends JTree {

    private static final long serialVersionUID = 1L;

    public static final String ROOT = "reportlets";

    public TemplateFileTree() {
        super(new DefaultTreeModel(new ExpandMutableTreeNode(new FileNode(ROOT, true))));
    }

    /**
     * The files and folders directly in the folder.
     */
    public FileNode[] listFile(String envPath) {
        FileNode[] nodes = FRContext.getFileNodes().list(envPath);
        return nodes == null ? new FileNode[0] : nodes;
    }

    public ExpandMutableTreeNode[] getSelectedTreeNodes() {
        TreePath[] paths = getSelectionPaths();
        List<ExpandMutableTreeNode> nodes = new ArrayList<>();
        if (paths != null) {
            for (TreePath path : paths) {
                if (path.getLastPathComponent() instanceof ExpandMutableTreeNode) {
                    nodes.add((ExpandMutableTreeNode) path.getLastPathComponent());
                }
            }
        }
        return nodes.toArray(new ExpandMutableTreeNode[0]);
    }

    public FileNode getSelectedFileNode() {
        ExpandMutableTreeNode[] nodes = getSelectedTreeNodes();
        if (nodes.length == 0 || !(nodes[0].getUserObject() instanceof FileNode)) {
            return null;
        }
        return (FileNode) nodes[0].getUserObject();
    }

    /**
     * Lists the work folder anew under the root, through listFile: folders first, then templates.
     */
    public void refresh() {
        ExpandMutableTreeNode root = (ExpandMutableTreeNode) getModel().getRoot();
        root.removeAllChildren();
        addChildren(root);
        ((DefaultTreeModel) getModel()).reload();
    }

    private void addChildren(ExpandMutableTreeNode parent) {
        FileNode[] nodes = listFile(((FileNode) parent.getUserObject()).getEnvPath());
        Arrays.sort(nodes, Comparator.comparing((FileNode node) -> !node.isDirectory()).thenComparing(FileNode::getName));
        for (FileNode node : nodes) {
            if (node.isDirectory() || FileExtension.parse(node.getName()) != null) {
                ExpandMutableTreeNode child = new ExpandMutableTreeNode(node, node.isDirectory());
                parent.add(child);
                if (node.isDirectory()) {
                    addChildren(child);
                }
            }
        }
    }
}
