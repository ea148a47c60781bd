/*
 * Base for the plugin's right-click actions: each one wraps the designer's default UpdateAction
 * and decides on every click whether to run its own app handling or to delegate. actionPerformed
 * calls appAction only when the subclass's needOverride is true and isAppFileNode finds at least
 * one app node. The helpers treat a path as an app path when ReuseAppDBFileUtils yields a
 * non-empty parent directory name for it. Subclasses may override isAppFileNode() to check a
 * different source of nodes.
 */
package com.fr.plugin.app.reuse.rightclick.actions;

import com.fr.design.actions.UpdateAction;
import com.fr.design.file.TemplateTreePane;
import com.fr.design.gui.itree.filetree.TemplateFileTree;
import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.file.filetree.FileNode;
import com.fr.plugin.app.reuse.rightclick.link.AppDirLinkReplaceTask;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.reuse.utils.ReuseAppDBFileUtils;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class BaseRightClickAction extends UpdateAction {

    /**
     * Delegate used whenever the override does not apply; actionPerformed calls it without a null
     * check, so it must be non-null.
     */
    protected UpdateAction defaultAction;

    public BaseRightClickAction(UpdateAction defaultAction) {
        this.defaultAction = defaultAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (needOverride() && this.isAppFileNode()) {
            this.appAction(e);
        } else {
            this.defaultAction.actionPerformed(e);
        }
    }

    protected abstract void appAction(ActionEvent e);

    protected abstract boolean needOverride();

    public UpdateAction getDefaultAction() {
        return defaultAction;
    }

    /**
     * Runs the link replacement on the calling thread, so the caller waits until it finishes.
     */
    protected void replaceLink(String sourceName, String newName) {
        new AppDirLinkReplaceTask(sourceName, newName).run();
    }

    /**
     * Uses the current tree selection, so an empty selection yields false and the default action
     * runs.
     */
    public boolean isAppFileNode() {
        ExpandMutableTreeNode[] treeNodes = this.getFileTree().getSelectedTreeNodes();
        return Arrays.stream(treeNodes)
                .map(DefaultMutableTreeNode::getUserObject)
                .filter(node -> node instanceof FileNode)
                .map(node -> (FileNode) node)
                .anyMatch(this::isAppFileNode);
    }

    protected boolean isAppFileNode(FileNode fileNode) {
        return StringUtils.isNotEmpty(this.getDBFileParentDirName(fileNode.getEnvPath()));
    }

    protected boolean isAppFileNode(String path) {
        return StringUtils.isNotEmpty(this.getDBFileParentDirName(path));
    }

    protected String getDBFileParentDirName(String path) {
        return ReuseAppDBFileUtils.getDBFileParentDirName(path);
    }

    protected TemplateFileTree getFileTree() {
        return TemplateTreePane.getInstance().getTemplateFileTree();
    }

    /**
     * True only when the current selection holds an app node and the path has a segment exactly
     * equal to resources after backslashes become slashes; e.g. app\resources\img.png matches, but
     * app/myresources does not.
     */
    protected boolean isAppResourceNode(String path) {
        if (StringUtils.isEmpty(path) || !this.isAppFileNode()) {
            return false;
        }
        String normalizedPath = path.replace('\\', '/');
        String[] pathParts = normalizedPath.split("/");
        for (String part : pathParts) {
            if ("resources".equals(part)) {
                return true;
            }
        }
        return false;
    }

    protected boolean isAppBaseDir(String path) {
        return ReuseAppDBFileUtils.isAppBaseDir(path);
    }
}
