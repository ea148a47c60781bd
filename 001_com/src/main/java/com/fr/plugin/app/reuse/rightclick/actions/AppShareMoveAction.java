/*
 * Moves the selected template-tree nodes into a folder the user picks. Files under an app are
 * handled apart from plain files because their database links may need changing. The flow runs
 * appAction, then move, then moveProcess, then moveAppChildrenNodes, then doMove. Along the way it
 * checks access, locks, target validity, editing and unsaved templates, and asks the user to
 * confirm link handling. The move itself runs in a SwingWorker behind a progress bar. That worker
 * writes newPath, and done() later reads it to locate the moved file.
 */
package com.fr.plugin.app.reuse.rightclick.actions;

import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.file.LocateAction;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.file.FileOperations;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.file.MultiTemplateTabPane;
import com.fr.design.file.SaveSomeTemplatePane;
import com.fr.design.file.TemplateDirTreePane;
import com.fr.design.gui.iprogressbar.FRProgressBar;
import com.fr.design.gui.itree.filetree.TemplateDirTree;
import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrameFileDealerPane;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.mainframe.TemplateSavingChecker;
import com.fr.design.mainframe.toast.DesignerToastMsgUtil;
import com.fr.design.mainframe.toast.ToastMsgDialog;
import com.fr.design.utils.TemplateUtils;
import com.fr.file.filetree.FileNode;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.rightclick.dialog.DirectoryChooserDialog;
import com.fr.plugin.app.reuse.rightclick.dialog.SecondConfirmDialog;
import com.fr.plugin.app.reuse.utils.FileOperationHelper;
import com.talmeria.plugin.app.reuse.example.ExampleUtils;
import com.talmeria.plugin.app.reuse.focuspoint.AppRightClickFocusPointHelper;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class AppShareMoveAction extends BaseRightClickAction {
    /**
     * Holds the path returned by the most recent moveFile call in the worker. done() navigates to
     * that path, so only the last moved node gets located.
     */
    private String newPath;
    /**
     * Created fresh by each doMove call. The worker's done() closes it on both success and
     * failure.
     */
    private FRProgressBar progressbar;

    public AppShareMoveAction(UpdateAction defaultAction) {
        super(defaultAction);
        this.setName(Toolkit.i18nText("Fine-Design_Basic_Move"));
        this.setSmallIcon("/com/fr/design/images/m_edit/move");
    }

    /**
     * Guards run in order: operation access, then locks on any selected node. Either failure shows
     * a warning and moves nothing before the target folder is chosen.
     */
    @Override
    protected void appAction(ActionEvent evt) {

        FileOperations selectedOperation = DesignerFrameFileDealerPane.getInstance().getSelectedOperation();
        if (!selectedOperation.access()) {
            FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Template_Permission_Denied"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        ArrayList<ExpandMutableTreeNode> moveNodes = new ArrayList<>();
        ArrayList<ExpandMutableTreeNode> lockedNodes = new ArrayList<>();
        // checkFreeOrLock sorts each selected node into either the free list or the locked list.
        for (ExpandMutableTreeNode treeNode : getFileTree().getSelectedTreeNodes()) {
            FileOperationHelper.checkFreeOrLock(treeNode, moveNodes, lockedNodes);
        }
        // A single locked node cancels the whole move.
        if (!lockedNodes.isEmpty()) {
            FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Unable_Move_Locked_File"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        DirectoryChooserDialog dialog = new DirectoryChooserDialog();
        // Moves only when the chooser was confirmed and a folder node was selected.
        if (dialog.isConfirm() && dialog.getSelectedFileNode() != null) {
            move(dialog.getSelectedFileNode());
        }

    }

    @Override
    protected boolean needOverride() {
        // Returns true, unlike the copy, delete and locate actions.
        return true;
    }

    /**
     * Order matters: target validity and editing confirmation, then the saving checker, then the
     * save-some-templates pane. Any of them returning false ends the move with nothing changed.
     */
    private void move(FileNode fileNode) {
        if (!checkBeforeMove(fileNode)) {
            return;
        }

        if (!TemplateSavingChecker.check()) {
            return;
        }

        SaveSomeTemplatePane saveSomeTemplatePane = new SaveSomeTemplatePane(true);

        if (saveSomeTemplatePane.showSavePane()) {
            moveProcess(fileNode);
        }
    }

    // 移动前的一些检查
    private boolean checkBeforeMove(FileNode fileNode) {
        // Only checked when something is selected in the directory tree, and that selection then
        // needs access.
        if (getDirTree().getSelectionCount() != 0 && !TemplateDirTreePane.getInstance().selectedAccess()) {
            FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Template_Permission_Denied"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Rejects a target that is one of the selected nodes or lies inside one.
        if (FileOperationHelper.isSubDirectoryOrSame(getFileTree().getSelectedTreeNodes(), fileNode)) {
            FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Move_To_SubDirectory"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // When a selected template is open for editing, the move goes ahead only if the user
        // answers Yes.
        if (TemplateUtils.checkSelectedTemplateIsEditing()) {
            return FineJOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Template_Is_Editing"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        }

        return true;

    }


    /**
     * 检查APP下的模板是否已打开且未保存,是则关闭
     **/
    protected void checkTemplateIsOpen() {
        // Closes open templates that belong to the same app as any selected app node and have
        // unsaved changes. The match is made by comparing getDBFileParentDirName values.
        List<JTemplate<?, ?>> templateList = HistoryTemplateListCache.getInstance().getHistoryList();
        // Keeps only FileNode user objects that pass isAppFileNode, then maps each one to its
        // DB-parent dir name.
        List<String> appBasePaths = Arrays.stream(getFileTree().getSelectedTreeNodes())
                .map(e -> e.getUserObject())
                .filter(e -> e instanceof FileNode)
                .map(e -> (FileNode) e)
                .map(e -> e.getEnvPath())
                .filter(this::isAppFileNode)
                .map(this::getDBFileParentDirName)
                .collect(Collectors.toList());

        for (JTemplate<?, ?> template : templateList) {
            String templatePath = template.getPath();
            // Templates that are fully saved, that are not app files, or that belong to another
            // app are left open.
            if (isAppFileNode(templatePath) && !template.isALLSaved() && appBasePaths.contains(getDBFileParentDirName(templatePath))) {
                // Records whether the tab being closed is the one currently being edited, before
                // the format close and the close of that specific template.
                MultiTemplateTabPane.getInstance().setIsCloseCurrent(HistoryTemplateListCache.getInstance().isCurrentEditingFile(templatePath));
                    MultiTemplateTabPane.getInstance().closeFormat(template);
                    MultiTemplateTabPane.getInstance().closeSpecifiedTemplate(template);
                
            }
        }
    }

    private void moveProcess(FileNode targetFileNode) {
        // Non-FileNode user objects are dropped, so they are never moved.
        List<FileNode> fileNodes = Arrays.stream(getFileTree().getSelectedTreeNodes())
                .map(e -> e.getUserObject())
                .filter(e -> e instanceof FileNode)
                .map(e -> ((FileNode) e))
                .collect(Collectors.toList());

        // closeConnection is called for every selected node's DB-parent name, app or not, before
        // any node is sorted or moved.
        fileNodes.forEach(fileNode -> ExampleUtils.closeConnection(getDBFileParentDirName(fileNode.getEnvPath())));

        // 如果移动的文件中存在APP的子文件,需要判断目录层级是否发生了变化,若变化,需要确认后更改数据库连接配置
        List<FileNode> appChildrenFile = new ArrayList<>();
        List<FileNode> baseNodes = new ArrayList<>();
        // Splits the nodes: isAppFileNode nodes go to the app list, all others go to baseNodes,
        // which are moved without link replacement.
        for (FileNode node : fileNodes) {
            if (isAppFileNode(node)) {
                appChildrenFile.add(node);
                continue;
            }
            baseNodes.add(node);
        }

        // APP下的文件需要单独处理有关db路径问题
        if (!appChildrenFile.isEmpty()) {
            // With no app nodes, doMove gets an empty app list, so the worker only runs plain
            // moves.
            moveAppChildrenNodes(targetFileNode, baseNodes, appChildrenFile);
        } else {
            doMove(baseNodes, new ArrayList<>(), targetFileNode);
        }
    }


    private void doMove(List<FileNode> baseNodes, List<FileNode> appChildrenFile, FileNode targetFileNode) {
        // The progress bar runs the worker over a 0 to 100 range. doMove returns without waiting
        // for the move to finish.
        progressbar = new FRProgressBar(createMoveWorker(baseNodes, appChildrenFile, targetFileNode), DesignerContext.getDesignerFrame(), Toolkit.i18nText("Fine-Plugin_Reuse_Inner_Moving_Text"), "", 0, 100);
        progressbar.start();

    }


    /**
     * 创建移动的Worker
     *
     * @param baseNodes       普通的节点列表
     * @param appChildrenFile APP下的子节点列表
     * @param targetFileNode  指定的目标文件夹
     **/
    private SwingWorker<Boolean, Void> createMoveWorker(final List<FileNode> baseNodes,
                                                        final List<FileNode> appChildrenFile,
                                                        FileNode targetFileNode) {
        // Returns true only if every moveFile and replaceLink call returned without throwing. Any
        // exception reaches done() through get().
        return new SwingWorker<Boolean, Void>() {
            @Override
            protected Boolean doInBackground() throws Exception {
                // Waits 100 ms before the first move.
                Thread.sleep(100);
                // If both lists are empty, neither loop runs, so this total is never used as a
                // divisor.
                int totalSize = baseNodes.size() + appChildrenFile.size();
                // 先移动不需要更改模型配置的普通文件
                for (int i = 0; i < baseNodes.size(); i++) {
                    // Progress is integer percent. With 3 plain nodes and 1 app node, totalSize is
                    // 4, and the plain loop steps 0 to 25 to 50 to 75.
                    setProgress(i * 100 / totalSize);
                    newPath = FileOperationHelper.moveFile(baseNodes.get(i), targetFileNode.getEnvPath());
                    setProgress((i + 1) * 100 / totalSize);
                }


                // 再移动需要更改模型配置的App文件
                for (int i = 0; i < appChildrenFile.size(); i++) {
                    FileNode appNode = appChildrenFile.get(i);
                    // App nodes are moved first, and then replaceLink gets the node's old env path
                    // together with the new path.
                    newPath = FileOperationHelper.moveFile(appNode, targetFileNode.getEnvPath());
                    setProgress((i + baseNodes.size()) * 100 / totalSize);
                    replaceLink(appNode.getEnvPath(), newPath);
                    // Continuing the example, the single app node sets 75 after its move and
                    // (1+3)*100/4 = 100 after replaceLink.
                    setProgress((i+1 + baseNodes.size()) * 100 / totalSize);

                }
                setProgress(100);
                return true;
            }

            @Override
            protected void done() {
                try {
                    // Runs on the event thread. get() rethrows anything doInBackground threw,
                    // which leads to the catch below.
                    boolean getOne = get();
                    if (getOne) {
                        ToastMsgDialog dialog = DesignerToastMsgUtil.createPromptDialog(Toolkit.i18nText("Fine-Design_Basic_Template_Moved_Success"));
                        dialog.setVisible(true);
                        // Refreshes the file tree before locating newPath. The locate is deferred
                        // with invokeLater so it runs after the refresh has been queued.
                        DesignerFrameFileDealerPane.getInstance().getSelectedOperation().refresh();
                        SwingUtilities.invokeLater(() -> LocateAction.gotoEditingTemplateLeaf(newPath));
                    }
                    progressbar.close();


                } catch (Exception e) {
                    // The bar is closed before the error is logged and the failure warning is
                    // shown.
                    progressbar.close();
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                            Toolkit.i18nText("Fine-Design_Basic_Template_Moved_Fail"),
                            Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.WARNING_MESSAGE);

                }
            }
        };

    }

    /**
     * Splits the app nodes into inner and outer groups, asks the user about each group, and then
     * starts one doMove. Nodes the user declines to relink are treated as plain nodes.
     */
    private void moveAppChildrenNodes(FileNode targetFileNode, List<FileNode> baseNodes, List<FileNode> appChildrenFile) {
        List<FileNode> innerDir = new ArrayList<>();
        List<FileNode> outerDir = new ArrayList<>();
        for (FileNode fileNode : appChildrenFile) {
            String targetDir = targetFileNode.getEnvPath().concat("/");
            // A node is inner when it is an app base dir, or when target path plus slash contains
            // its DB-parent name plus slash. For example, if that name is a/app, a target of
            // a/app/sub gives a/app/sub/, which contains a/app/, so the node is inner.
            if (isAppBaseDir(fileNode.getEnvPath()) || targetDir.contains(getDBFileParentDirName(fileNode.getEnvPath()).concat("/"))
            ) {
                // 目标目录在db连接描述所在目录下,仅需要把节点传入进行操作
                innerDir.add(fileNode);
            } else {
                // 目标目录在db连接描述所在目录外,需要去除db的路径
                outerDir.add(fileNode);
            }
        }

        // 清除外部连接
        if (!outerDir.isEmpty()) {
            // Confirming moves the outer nodes as plain nodes. Declining leaves them out of the
            // move entirely.
            if (outerMoveConfirm(outerDir)) {
                baseNodes.addAll(outerDir);
            } else if (innerDir.isEmpty()) {
                // 不继续删除目录内连接,直接退出
                return;
            }
        }

        if (!innerDir.isEmpty()) {
            // innerMove asks its own question and then calls doMove, so exactly one worker is
            // started on either branch.
            innerMove(targetFileNode, baseNodes, innerDir);
        } else {
            doMove(baseNodes, new ArrayList<>(), targetFileNode);
        }

        // Recorded right after the worker starts, not when it finishes, and regardless of which
        // answers the user gave.
        submitFocusPoint(appChildrenFile, innerDir, outerDir);

    }

    /**
     * Records the node type and the removal case with the "remove" action.
     */
    private void submitFocusPoint(List<FileNode> appChildrenFile, List<FileNode> innerDir, List<FileNode> outerDir) {
        long count = appChildrenFile.stream().filter(FileNode::isDirectory).count();

        // "template" when no node is a directory, "folder" when all are, and "mixType" otherwise.
        String object = count == 0 ? "template" : (count == appChildrenFile.size()) ? "folder" : "mixType";
        // "1" when there are no outer nodes, "0" when there are outer but no inner nodes, and "2"
        // when there are both.
        String removeTarget = outerDir.isEmpty() ? "1" : innerDir.isEmpty() ? "0" : "2";
        AppRightClickFocusPointHelper.recordFocusPoint(object, "remove", removeTarget);
    }

    /**
     * 移动目录内文件
     *
     * @param targetFileNode  目标路径
     * @param baseNodes       普通文件
     * @param appChildrenFile APP下的子文件
     **/

    private void innerMove(FileNode targetFileNode, List<FileNode> baseNodes, List<FileNode> appChildrenFile) {
        // The message lists each inner node's env path, one per line.
        SecondConfirmDialog dialog = SecondConfirmDialog.showDialog(
                DesignerContext.getDesignerFrame(),
                Toolkit.i18nText("Fine-Plugin_Reuse_Inner_Remove_Message", appChildrenFile.stream().map(FileNode::getEnvPath).collect(Collectors.joining("\n"))),
                Toolkit.i18nText("Fine-Plugin_Reuse_Inner_Remove_Ok_Text"), Toolkit.i18nText("Fine-Plugin_Reuse_Inner_Remove_Cancel_Text"));
        // Declining still moves the inner nodes, but as plain nodes with an empty app list, so
        // replaceLink is never called for them.
        if (!dialog.isConfirm()) {
            baseNodes.addAll(appChildrenFile);
            appChildrenFile = new ArrayList<>();
        }
        // baseNodes already contains any outer nodes the user confirmed in moveAppChildrenNodes.
        doMove(baseNodes, appChildrenFile, targetFileNode);
    }

    /**
     * 移动时,确定是否需要清除目录外链接
     *
     * @param appChildrenFile APP下的子文件
     **/

    private boolean outerMoveConfirm(List<FileNode> appChildrenFile) {
        // Lists the outer nodes' env paths one per line. The user's answer decides whether they
        // are moved at all.
        SecondConfirmDialog dialog = SecondConfirmDialog.showDialog(
                DesignerContext.getDesignerFrame(),
                Toolkit.i18nText("Fine-Plugin_Reuse_Outer_Remove_Message", appChildrenFile.stream().map(FileNode::getEnvPath).collect(Collectors.joining("\n"))),
                Toolkit.i18nText("Fine-Plugin_Reuse_Outer_Remove_Ok_Text"), Toolkit.i18nText("Fine-Plugin_Reuse_Outer_Remove_Cancel_Text"));
        return dialog.isConfirm();
    }

    private TemplateDirTree getDirTree() {
        // Reads the directory tree from the TemplateDirTreePane singleton, which checkBeforeMove
        // uses for its access check.
        return TemplateDirTreePane.getInstance().getTemplateDirTree();
    }


}
