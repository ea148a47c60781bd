/*
 * Replaces the designer's rename action for app files and folders with a dialog that checks the
 * new name and can also rewrite resource links that point at the old path. appAction stores the
 * file dealer's selected operation in selectedOperation, which the dialog and its helpers all
 * read. It then checks access, lock owner and unsaved templates, closes the app's example
 * connection and opens the modal FileRenameDialog. Inside the dialog, every edit runs validInput
 * to enable or disable the confirm button. Confirming, by button or Enter, runs confirmClose,
 * which asks through SecondConfirmDialog whether to adjust resources, then calls doRename, and
 * calls replaceLink only if the user confirmed and the path changed.
 */
package com.fr.plugin.app.reuse.rightclick.actions;

import com.fr.base.BaseUtils;
import com.fr.chartx.TwoTuple;
import com.fr.design.DesignerEnvManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.file.LocateAction;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.file.FileOperations;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.file.MultiTemplateTabPane;
import com.fr.design.file.SaveSomeTemplatePane;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrameFileDealerPane;
import com.fr.design.mainframe.TemplateSavingChecker;
import com.fr.design.mainframe.vcs.common.VcsHelper;
import com.fr.design.utils.TemplateUtils;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.event.EventDispatcher;
import com.fr.file.FileNodeFILE;
import com.fr.file.filetree.FileNode;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.app.reuse.rightclick.dialog.SecondConfirmDialog;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.commons.io.FilenameUtils;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.example.ExampleUtils;
import com.talmeria.plugin.app.reuse.focuspoint.AppRightClickFocusPointHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 重命名
 */
public class AppShareRenameAction extends BaseRightClickAction {

    /**
     * Set at the start of each appAction and read by the dialog's rename, duplicate check and
     * refresh, so it must be assigned before FileRenameDialog is created.
     */
    private FileOperations selectedOperation;

    public AppShareRenameAction(UpdateAction defaultAction) {
        super(defaultAction);
        this.setName(Toolkit.i18nText("Fine-Design_Basic_Rename"));
        this.setSmallIcon("/com/fr/design/standard/rename/rename");
    }

    @Override
    protected void appAction(ActionEvent e) {
        selectedOperation = DesignerFrameFileDealerPane.getInstance().getSelectedOperation();
        //判断权限
        if (!selectedOperation.access()) {
            //重命名要查看权限
            FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Template_Permission_Denied"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        FileNode node = selectedOperation.getFileNode();
        // A null lock means the file is unlocked and a lock equal to the node's user ID means the
        // current user holds it, so only a lock held by someone else blocks the rename.
        String lock = node.getLock();
        //锁定要判断当前用户是否加锁的用户
        if (lock != null && !lock.equals(node.getUserID())) {
            FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                    Toolkit.i18nText("Fine-Design_Basic_Unable_Rename_Locked_File"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // A false result from the saving checker or from the save pane cancels the rename before
        // the dialog opens.
        if (!TemplateSavingChecker.check()) {
            return;
        }
        SaveSomeTemplatePane saveSomeTemplatePane = new SaveSomeTemplatePane(true);
        if (saveSomeTemplatePane.showSavePane()) {
            // 关闭连接
            ExampleUtils.closeConnection(this.getDBFileParentDirName(node.getEnvPath()));
            // The dialog is modal and makes itself visible in its constructor, so this call
            // returns only after the dialog is disposed, and the repaint and state change below
            // then reflect the rename.
            new FileRenameDialog(node);
            MultiTemplateTabPane.getInstance().repaint();
            DesignerFrameFileDealerPane.getInstance().stateChange();
        }
    }

    @Override
    protected boolean needOverride() {
        return true;
    }

    /**
     * Modal dialog that edits only the base name; a file's extension is set aside and appended
     * again on rename, so typing report for sales.cpt yields report.cpt.
     */
    private class FileRenameDialog extends JDialog {
        private UITextField nameField;
        private UILabel warnLabel;
        private UIButton confirmButton;
        private FileNodeFILE fnf;

        /**
         * Attached only to the name field, so the shortcuts work while that field has focus; Enter
         * does nothing while validation keeps the confirm button disabled.
         */
        private KeyListener keyListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == 27) {
                    // 27 英文 esc
                    FileRenameDialog.this.dispose();
                } else if (e.getKeyCode() == 10 && confirmButton.isEnabled()) {
                    // 10 英文 enter
                    confirmClose();
                }
            }
        };

        private FileRenameDialog(FileNode node) {
            super(DesignerContext.getDesignerFrame(), true);
            // With a null node the dialog gets no content and is never made visible.
            if (node == null) {
                return;
            }
            this.fnf = new FileNodeFILE(node);
            String oldName = fnf.getName();
            // The suffix runs from the last dot to the end, e.g. sales.cpt gives .cpt and leaves
            // sales as the base name shown in the field.
            String suffix = fnf.isDirectory() ? "" : oldName.substring(oldName.lastIndexOf("."), oldName.length());
            oldName = StringUtils.replaceLast(oldName, suffix, "");
            initPane(oldName);
        }

        private void initPane(String oldName) {
            this.setLayout(new BorderLayout());

            UILabel newNameLabel = new UILabel(Toolkit.i18nText(
                    fnf.isDirectory() ? "Fine-Design_Basic_Enter_New_Folder_Name"
                            : "Fine-Design_Basic_Enter_New_File_Name"));
            newNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            newNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));

            nameField = new UITextField(oldName);
            // All three document callbacks rerun validation, so the confirm button and the warning
            // follow every keystroke, paste or deletion.
            nameField.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void changedUpdate(DocumentEvent e) {
                    validInput();
                }

                @Override
                public void insertUpdate(DocumentEvent e) {
                    validInput();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    validInput();
                }
            });
            // Preselects the old base name so that typing replaces it outright.
            nameField.selectAll();
            nameField.setPreferredSize(new Dimension(170, 20));

            JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
            topPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 0, 15));
            topPanel.add(newNameLabel);
            topPanel.add(nameField);

            nameField.addKeyListener(keyListener);

            warnLabel = new UILabel();
            warnLabel.setPreferredSize(new Dimension(300, 50));
            warnLabel.setHorizontalAlignment(SwingConstants.LEFT);
            warnLabel.setVerticalAlignment(SwingConstants.TOP);
            warnLabel.setForeground(Color.RED);
            // Stays hidden until validation produces an error message.
            warnLabel.setVisible(false);

            JPanel midPanel = new JPanel(new BorderLayout());
            midPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));
            midPanel.add(warnLabel, "West");

            confirmButton = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Confirm"));
            confirmButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    confirmClose();
                }
            });

            UIButton cancelButton = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Cancel"));
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    FileRenameDialog.this.dispose();
                }
            });

            JPanel buttonsPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
            buttonsPane.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 10));
            buttonsPane.add(confirmButton);
            buttonsPane.add(cancelButton);

            // -1.0 填充，-2.0 首选大小
            this.add(TableLayoutHelper.createTableLayoutPane(new Component[][]{{topPanel}, {midPanel}, {buttonsPane}},
                    new double[]{-1.0, -2.0, -2.0}, new double[]{-1.0}), "Center");

            this.setSize(340, 200);
            this.setTitle(Toolkit.i18nText("Fine-Design_Basic_Rename"));
            this.setResizable(false);
            this.setIconImage(BaseUtils.readImage("/com/fr/base/images/oem/logo.png"));
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            GUICoreUtils.centerWindow(this);

            // Because the dialog is modal, this call blocks until the dialog is disposed by Esc,
            // Cancel, the close box or doRename.
            this.setVisible(true);
        }

        /**
         * If the selected template is open for editing and the user declines, nothing happens and
         * the dialog stays open. Otherwise the second confirm only decides whether links are
         * replaced, because the rename itself runs in both branches.
         */
        private void confirmClose() {
            if (TemplateUtils.checkSelectedTemplateIsEditing() && FineJOptionPane.showConfirmDialog(this,
                    Toolkit.i18nText("Fine-Design_Basic_Template_Is_Editing"),
                    Toolkit.i18nText("Fine-Design_Basic_Alert"),
                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
            // The path is read before doRename so that the message names the app directory derived
            // from the current path.
            String selectPath = this.fnf.getPath();
            SecondConfirmDialog dialog = SecondConfirmDialog.showDialog(this,
                    Toolkit.i18nText("Fine-Plugin_Reuse_Rename_Confirm_Message",
                            AppShareRenameAction.this.getDBFileParentDirName(selectPath)),
                    Toolkit.i18nText("Fine-Plugin_Reuse_Rename_Button_OK_Text"),
                    Toolkit.i18nText("Fine-Plugin_Reuse_Rename_Button_Cancel_Text"));
            // 确定调整资源时才替换资源链接
            if (dialog.isConfirm()) {
                // Links are replaced only when the rename actually changed the path; an unchanged
                // name returns an empty string, so replaceLink is skipped.
                String newName = doRename();
                if (StringUtils.isNotEmpty(newName)) {
                    replaceLink(fnf.getPath(), newName);
                }
            } else {
                // Declining skips only the link replacement, and the rename result is ignored
                // here.
                doRename();
            }
        }

        /**
         * 重命名操作
         * @return 新路径；名称未变或失败时返回空串
         */
        private String doRename() {
            String userInput = nameField.getText().trim();
            String path = FilenameUtils.separatorsToUnix(fnf.getPath());
            String oldName = fnf.getName();
            String suffix = fnf.isDirectory() ? "" : oldName.substring(oldName.lastIndexOf("."), oldName.length());
            oldName = StringUtils.replaceLast(oldName, suffix, "");
            // The input is compared with the base name without its suffix, so an unchanged name
            // closes the dialog without calling rename.
            if (ComparatorUtils.equals(userInput, oldName)) {
                this.dispose();
                // 相同直接返回空串 不需要替换资源
                return "";
            }
            String parentPath = FilenameUtils.separatorsToUnix(fnf.getParent().getPath());
            // Both paths use forward slashes; e.g. parent reportlets/app, input sales and suffix
            // .cpt give reportlets/app/sales.cpt.
            String newPath = parentPath + "/" + userInput + suffix;
            // The dialog is disposed before the rename call, so the failure message opens over the
            // designer frame.
            this.dispose();
            boolean success = selectedOperation.rename(fnf, path, newPath);
            if (success) {
                afterRename(path, newPath);
                String object = fnf.isDirectory() ? "folder" : "template";
                AppRightClickFocusPointHelper.recordFocusPoint(object, "rename", null);
                return newPath;
            } else {
                FineJOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
                        Toolkit.i18nText("Fine-Plugin_Reuse_Rename_Fail_Message"),
                        Toolkit.i18nText("Fine-Design_Basic_Error"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                // On failure, anything at the new path is deleted from the work resource, and the
                // empty return keeps confirmClose from replacing links.
                WorkContext.getWorkResource().delete(newPath);
            }
            return "";
        }

        /**
         * Runs only after a successful rename. It fires TEMPLATE_RENAME with the old and new
         * paths, updates the open-template cache and the recent-file list, then refreshes the tree
         * before locating the new path.
         */
        private void afterRename(String path, String newPath) {
            EventDispatcher.fire(DesignerFrameFileDealerPane.TEMPLATE_RENAME, new TwoTuple(path, newPath));
            HistoryTemplateListCache.getInstance().rename(fnf, path, newPath);
            DesignerEnvManager.getEnvManager().replaceRecentOpenedFilePath(fnf.isDirectory(), path, newPath);
            selectedOperation.refreshParent();
            if (!fnf.isDirectory()) {
                // Version history is keyed by paths without the reportlets prefix, so the first
                // occurrence is stripped from both paths, e.g. reportlets/a.cpt becomes /a.cpt;
                // folders skip this step.
                path = path.replaceFirst("reportlets", "");
                VcsHelper.getInstance().moveVcs(path, newPath.replaceFirst("reportlets", ""));
            }
            DesignerContext.getDesignerFrame().setTitle();
            LocateAction.gotoEditingTemplateLeaf(newPath);
        }

        /**
         * Empty input disables confirm without changing the warning; input equal to the old base
         * name is accepted and hides the warning; any other input goes through doCheck.
         */
        private void validInput() {
            String userInput = nameField.getText().trim();
            String oldName = this.fnf.getName();
            String suffix = this.fnf.isDirectory() ? "" : oldName.substring(oldName.lastIndexOf("."), oldName.length());
            oldName = oldName.replaceAll(suffix, "");
            if (StringUtils.isEmpty(userInput)) {
                confirmButton.setEnabled(false);
            } else if (ComparatorUtils.equals(userInput, oldName)) {
                warnLabel.setVisible(false);
                confirmButton.setEnabled(true);
            } else {
                String errorMsg = doCheck(userInput, suffix, this.fnf.isDirectory());
                if (StringUtils.isNotEmpty(errorMsg)) {
                    // Reselecting the text lets the user overwrite the rejected name directly.
                    nameField.selectAll();
                    warnLabel.setText(errorMsg);
                    warnLabel.setVisible(true);
                    confirmButton.setEnabled(false);
                } else {
                    warnLabel.setVisible(false);
                    confirmButton.setEnabled(true);
                }
            }
        }

        /**
         * Returns an empty string when the name passes. The character check runs second, so when
         * both checks fail its message replaces the duplicate message.
         */
        private String doCheck(String userInput, String suffix, boolean isDirectory) {
            String errorMsg = "";
            if (selectedOperation.duplicated(userInput, suffix, false)) {
                errorMsg = Toolkit.i18nText(isDirectory ? "Fine-Design_Basic_Folder_Name_Duplicate" : "Fine-Design_Basic_Template_File_Name_Duplicate",
                        new Object[]{userInput});
            }
            // The pattern accepts one or more characters, none of which is / \ : < > * | " or ?,
            // so names such as a/b or a?b are rejected.
            if (!Pattern.compile("^[^/\\\\:<>\\*\\|\"\\?]+$").matcher(userInput).matches()) {
                errorMsg = Toolkit.i18nText("Fine-Design_Basic_Template_Name_Illegal");
            }
            return errorMsg;
        }
    }
}
