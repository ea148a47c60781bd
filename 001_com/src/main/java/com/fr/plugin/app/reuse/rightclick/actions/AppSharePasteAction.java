/*
 * Replaces the designer's paste action for clipboard nodes that belong to a reused app, copying
 * them into the directory picked from the template tree. BaseRightClickAction.actionPerformed
 * calls appAction only when needOverride and isAppFileNode are both true, and isAppFileNode is
 * checked here against the clipboard rather than the tree selection; otherwise the wrapped default
 * action runs. appAction reads the clipboard and gates it through canPaste. It then resolves the
 * target with getTargetDir and sorts the nodes into free and locked ones with FileOperationHelper.
 * Finally it hands off to doPaste, which asks confirmTargetDir before copying each FileNode and
 * then refreshes the tree and locates the last copy.
 */
package com.fr.plugin.app.reuse.rightclick.actions;

import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.file.LocateAction;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.file.FileOperations;
import com.fr.design.file.TemplateTreePane;
import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrameFileDealerPane;
import com.fr.design.mainframe.manager.clip.TemplateTreeClipboard;
import com.fr.design.utils.TemplateUtils;
import com.fr.file.filetree.FileNode;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.utils.FileOperationHelper;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 粘贴
 */
public class AppSharePasteAction extends BaseRightClickAction {

    /**
     * Keeps the original paste action so that non-app nodes fall back to it, and uses the standard
     * paste label, mnemonic P and paste icon.
     */
    public AppSharePasteAction(UpdateAction defaultAction) {
        super(defaultAction);
        this.setName(Toolkit.i18nText("Fine-Design_Basic_Action_Paste_Name"));
        this.setMnemonic('P');
        this.setSmallIcon("/com/fr/design/images/m_edit/paste");
    }

    protected void appAction(ActionEvent e) {
        // isAppFileNode also calls takeFromClip, and this call fetches the list that is actually
        // pasted.
        List<ExpandMutableTreeNode> treeNodeList = TemplateTreeClipboard.getInstance().takeFromClip();
        if (!this.canPaste(treeNodeList)) {
            return;
        }
        String targetDir = this.getTargetDir();

        ArrayList<ExpandMutableTreeNode> pasteNodes = new ArrayList<>();
        ArrayList<ExpandMutableTreeNode> lockedNodes = new ArrayList<>();
        // Each clipboard node is sorted into pasteNodes or lockedNodes; only whether these two
        // lists are empty is used afterwards, while the full clipboard list is what gets passed on
        // to doPaste.
        for (ExpandMutableTreeNode treeNode : treeNodeList) {
            FileOperationHelper.checkFreeOrLock(treeNode, pasteNodes, lockedNodes);
        }
        //存在普通文件，并且不存在锁定的文件，复制到目标目录下
        if (!pasteNodes.isEmpty() && lockedNodes.isEmpty()) {
            this.doPaste(targetDir, treeNodeList);
        } else {
            // Shown both when any clipboard node is locked and when no node ended up in
            // pasteNodes.
            FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Confirm_Paste_Unlock_File"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public boolean isAppFileNode() {
        // Overrides the selection-based check in the base class, because paste acts on the
        // clipboard; the override applies if at least one clipboard FileNode has a non-empty app
        // directory name.
        List<ExpandMutableTreeNode> treeNodeList = TemplateTreeClipboard.getInstance().takeFromClip();
        return treeNodeList.stream().map(DefaultMutableTreeNode::getUserObject)
                .filter(node -> node instanceof FileNode)
                .map(node -> (FileNode) node)
                .anyMatch(this::isAppFileNode);
    }

    /**
     * Returns false for an empty clipboard or a denied target, and otherwise true, unless some
     * clipboard template is open for editing and the user does not answer Yes.
     */
    private boolean canPaste(List<ExpandMutableTreeNode> treeNodeList) {
        if (CollectionUtils.isEmpty(treeNodeList)) {
            return false;
        } else {
            FileOperations selectedOperation = DesignerFrameFileDealerPane.getInstance().getSelectedOperation();
            ExpandMutableTreeNode root;
            boolean rootAuthority = false;
            // With nothing selected in a TemplateTreePane, the paste goes to the root, so full
            // authority on the root node lets the paste pass even when selectedOperation.access()
            // is false.
            if (selectedOperation.getFileNode() == null && selectedOperation instanceof TemplateTreePane) {
                root = (ExpandMutableTreeNode) ((TemplateTreePane) selectedOperation).getTemplateFileTree().getModel().getRoot();
                rootAuthority = root.hasFullAuthority();
            }

            if (!rootAuthority && !selectedOperation.access()) {
                //粘贴到指定目录 判断权限
                FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                        Toolkit.i18nText("Fine-Design_Basic_Template_Permission_Denied"),
                        Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.WARNING_MESSAGE);
                return false;
            } else if (TemplateUtils.checkTemplateIsEditing(treeNodeList.toArray(new ExpandMutableTreeNode[0]))) {
                // showConfirmDialog returns 0 for the Yes option of YES_NO_OPTION, so the paste
                // continues only on Yes.
                return FineJOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
                        Toolkit.i18nText("Fine-Design_Basic_Template_Is_Editing"),
                        Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.YES_NO_OPTION) == 0;
            } else {
                return true;
            }
        }
    }

    /**
     * targetFile starts as the directory and is overwritten by each non-empty path returned from
     * copyFile, so after the loop it names the last copy, or the directory itself if no copy
     * returned a path.
     */
    private void doPaste(String targetDir, List<ExpandMutableTreeNode> pasteNodes) {
        String targetFile = targetDir;
        try {
            // Both early returns leave the method before the refresh and locate steps, which run
            // only after normal completion or a caught exception.
            if (StringUtils.isEmpty(targetDir)) {
                return;
            }
            if (!this.confirmTargetDir(targetDir, pasteNodes)) {
                return;
            }
            for (ExpandMutableTreeNode node : pasteNodes) {
                if (node.getUserObject() instanceof FileNode) {
                    FileNode fileNode = (FileNode) node.getUserObject();
                    // copyFile receives the target directory; its returned path, when non-empty,
                    // becomes the node located after the refresh.
                    String newTargetFile = FileOperationHelper.copyFile(fileNode, targetDir);
                    if (StringUtils.isNotEmpty(newTargetFile)) {
                        targetFile = newTargetFile;
                    }
                    FineLoggerFactory.getLogger().debug("Template: {} paste to {} success.", fileNode.getEnvPath(), targetDir);
                }
            }
        } catch (Exception e) {
            // A failure stops the remaining copies, copies already made stay in place, and the
            // tree is still refreshed below.
            FineLoggerFactory.getLogger().error(e, "Template paste failed.", e.getMessage());
            FineJOptionPane.showConfirmDialog(null, Toolkit.i18nText("Fine-Design_Basic_Paste_Failure"),
                    Toolkit.i18nText("Fine-Design_Basic_Error"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        //刷新树
        DesignerFrameFileDealerPane.getInstance().getSelectedOperation().refreshParent();
        //定位最后一个粘贴节点
        LocateAction.gotoEditingTemplateLeaf(targetFile);
    }

    /**
     * 目标目录位于待粘贴节点之下时提示确认，确认后不再粘贴这些节点
     */
    private boolean confirmTargetDir(String targetDir, List<ExpandMutableTreeNode> pasteNodes) {
        // The cast assumes every clipboard node holds a FileNode. The match is the source itself
        // or a path below it, so a target such as reportlets/ab does not match reportlets/a.
        List<ExpandMutableTreeNode> filterNodes = pasteNodes.stream()
                .filter(treeNode -> {
                    String sourcePath = ((FileNode) treeNode.getUserObject()).getEnvPath();
                    return targetDir.equals(sourcePath) || targetDir.startsWith(sourcePath + "/");
                })
                .collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(filterNodes)) {
            // 是粘贴目录的子目录
            if (FineJOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Confirm_Paste_Target_Dir"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.YES_NO_OPTION)
                    != JOptionPane.YES_OPTION) {
                //被取消粘贴
                return false;
            }
            // Mutates the list that doPaste passed in, so doPaste's loop skips these nodes; e.g.
            // with target reportlets/a/b, a clipboard entry reportlets/a is dropped while
            // reportlets/c is still copied.
            pasteNodes.removeAll(filterNodes);
        }
        return true;
    }

    /**
     * With no selection the target is reportlets; with a selected directory it is that directory,
     * its parent joined with its name; with a selected file it is the file's parent, so the copy
     * lands beside the file. With several nodes selected, only the node returned by
     * getSelectedFileNode is used.
     */
    private String getTargetDir() {
        String targetDir;
        //无选择节点
        int count = this.getFileTree().getSelectionCount();
        if (count == 0) {
            targetDir = "reportlets";
        } else {
            FileNode fileNode = this.getFileTree().getSelectedFileNode();
            targetDir = fileNode.getParent();
            if (fileNode.isDirectory()) {
                targetDir = StableUtils.pathJoin(new String[]{targetDir, fileNode.getName()});
            }
        }
        return targetDir;
    }

    /**
     * Returns true, so the app-specific paste runs whenever isAppFileNode matches.
     */
    @Override
    protected boolean needOverride() {
        return true;
    }
}
